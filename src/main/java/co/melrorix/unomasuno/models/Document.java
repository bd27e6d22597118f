/*
 * Holds an identity document's names, birth and expedition dates, gender, type and up to two image
 * attachments, filled from JSON, from setters or from a Parcel. Dates are kept as "yyyy-MM-dd"
 * strings and converted through Util to and from Calendar; getExpeditionForServer reformats the
 * expedition date as "dd-MM-yyyy". Attachments are kept by position in one list, index 0 for the
 * front and 1 for the back. isComplete checks the fields that must be filled before the document
 * counts as complete.
 */
package co.melrorix.unomasuno.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import co.melrorix.unomasuno.R;

import com.gyros.androutils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class Document implements Parcelable {
    private String id;
    /**
     * The names start as "" rather than null, so getFullName and isComplete see empty text for
     * unset names.
     */
    private String firstName = "";
    private String secondName = "";
    private String firstSurname = "";
    private String secondSurname = "";
    private String birthDate;
    private String gender = "M";
    private String expeditionDate;
    private DocumentType documentType;
    private List<Attachment> attachments = new ArrayList<>();

    public Document() {
        this.gender = "M";
        // Unlike the JSON constructor, which leaves documentType null when it is absent, this one
        // gives the default type.
        this.documentType = DocumentType.getDefaultDocumentType();
    }

    /**
     * Null or missing names become "", a null birthdate stays null and gender defaults to "M".
     * expeditionDate reads "" when missing or null. documentType stays null unless "document_type"
     * is an object, which makes isComplete false.
     */
    public Document(JSONObject json) {
        // A missing id becomes "".
        id = json.optString("id");
        firstName = json.isNull("first_name") ? "" : json.optString("first_name", "");
        secondName = json.isNull("second_name") ? "" : json.optString("second_name", "");
        firstSurname = json.isNull("first_surname") ? "" : json.optString("first_surname", "");
        secondSurname = json.isNull("second_surname") ? "" : json.optString("second_surname", "");
        birthDate = json.isNull("birthdate") ? null : json.optString("birthdate");
        gender = json.isNull("gender") ? "M" : json.optString("gender", "M");
        expeditionDate = json.isNull("expedition") ? "" : json.optString("expedition");
        JSONObject jsonDT = json.optJSONObject("document_type");
        if (jsonDT != null)
            documentType = new DocumentType(jsonDT);
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getFirstSurname() {
        return firstSurname;
    }

    public String getSecondSurname() {
        return secondSurname;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public Calendar getBirthCalendar() {
        return Util.stringFormatToCalendar(birthDate, "yyyy-MM-dd");
    }

    public String getGender() {
        return gender;
    }

    public String getGenderString(Context context) {
        return getGenderString(context, gender);
    }

    /**
     * Any value other than "M" or "m", including "", shows as female. A null gender throws
     * NullPointerException.
     */
    public static String getGenderString(Context context, String gender) {
        return gender.equalsIgnoreCase("M") ? context.getString(R.string.male) : context.getString(R.string.female);
    }

    public String getExpeditionDate() {
        return expeditionDate;
    }

    public Calendar getExpeditionCalendar() {
        return Util.stringFormatToCalendar(expeditionDate, "yyyy-MM-dd");
    }

    public String getExpeditionForServer() {
        // Reads the stored "yyyy-MM-dd" text and writes it back out as "dd-MM-yyyy", for example
        // "2000-01-31" becomes "31-01-2000".
        return Util.calendarToFormat(getExpeditionCalendar(), "dd-MM-yyyy");
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setFirstSurname(String firstSurname) {
        this.firstSurname = firstSurname;
    }

    public void setSecondSurname(String secondSurname) {
        this.secondSurname = secondSurname;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthDate(Calendar calendar) {
        this.birthDate = Util.calendarToFormat(calendar, "yyyy-MM-dd");
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setExpeditionDate(String expeditionDate) {
        this.expeditionDate = expeditionDate;
    }

    public void setExpeditionDate(Calendar calendar) {
        this.expeditionDate = Util.calendarToFormat(calendar, "yyyy-MM-dd");
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public String getFullName() {
        // Joins with single spaces and skips nothing, so "Ana", "", "Ruiz", "" gives "Ana  Ruiz "
        // with a double space inside and a trailing space.
        return firstName + " " + secondName + " " + firstSurname + " " + secondSurname;
    }

    public List<Attachment> getAttachments() {
        // Returns the live list, so changes made by the caller change this document.
        return attachments;
    }

    /**
     * Front is whatever sits at index 0 and back whatever sits at index 1. The setters replace the
     * side already there and otherwise append, so calling them out of order swaps the sides.
     */
    public Attachment getFrontAttachment() {
        return attachments != null && attachments.size() > 0 ? attachments.get(0) : null;
    }

    public Attachment getBackAttachment() {
        return attachments != null && attachments.size() > 1 ? attachments.get(1) : null;
    }

    public boolean hasAttachments() {
        // Both sides must be present; a list with only a front returns false.
        return getFrontAttachment() != null && getBackAttachment() != null;
    }

    /**
     * A second call replaces the front instead of adding another entry.
     */
    public void setFrontAttachment(Attachment frontAttachment) {
        if (attachments == null)
            attachments = new ArrayList<>();
        if (attachments.isEmpty())
            attachments.add(frontAttachment);
        else
            attachments.set(0, frontAttachment);
    }

    public void setBackAttachment(Attachment backAttachment) {
        // Unlike setFrontAttachment, this does not create a missing list. On an empty list the add
        // puts the item at index 0, where it is read as the front.
        if (attachments.size() > 1)
            attachments.set(1, backAttachment);
        else
            attachments.add(backAttachment);
    }

    public boolean isComplete() {
        // The second name and second surname may stay empty. The expedition and birth dates must
        // be non-empty, and a document type must be set.
        return firstName != null
                && !firstName.isEmpty()
                && firstSurname != null
                && !firstSurname.isEmpty()
                && expeditionDate != null
                && !expeditionDate.isEmpty()
                && birthDate != null
                && !birthDate.isEmpty()
                && documentType != null
                && gender != null
                && !gender.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.secondName);
        dest.writeString(this.firstSurname);
        dest.writeString(this.secondSurname);
        dest.writeString(this.birthDate);
        dest.writeString(this.gender);
        dest.writeString(this.expeditionDate);
        // The document type is nested as its own Parcelable, and may be null.
        dest.writeParcelable(this.documentType, flags);
        // Attachments go last, and the Parcel constructor reads them last through
        // Attachment.CREATOR.
        dest.writeTypedList(this.attachments);
    }

    protected Document(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.secondName = in.readString();
        this.firstSurname = in.readString();
        this.secondSurname = in.readString();
        this.birthDate = in.readString();
        this.gender = in.readString();
        this.expeditionDate = in.readString();
        this.documentType = in.readParcelable(DocumentType.class.getClassLoader());
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel source) {
            return new Document(source);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
