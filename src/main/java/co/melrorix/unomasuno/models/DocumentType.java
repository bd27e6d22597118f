package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Identity document type parsed from JSON. toString returns the name, which the wheel shows and
 * FormWheelpickerActivity.indexOf matches.
 */
public class DocumentType implements Parcelable {

    private String id;
    private String name;

    public DocumentType(JSONObject jsonObj) {
        id = jsonObj.optString("id");
        name = jsonObj.optString("name");
    }

    private DocumentType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The national ID card, id "1": the type of a new document and of a scanned ID.
     */
    public static DocumentType getDefaultDocumentType() {
        return new DocumentType("1", "Cédula de ciudadanía");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives an ArrayList, which the caller casts to. A null array, which optJSONArray gives for a
     * missing key, returns null: the caller tests the result for null.
     */
    public static List<DocumentType> getListFromJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<DocumentType> list = new ArrayList<DocumentType>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new DocumentType(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep the order id, name in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected DocumentType(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DocumentType> CREATOR = new Parcelable.Creator<DocumentType>() {
        @Override
        public DocumentType createFromParcel(Parcel source) {
            return new DocumentType(source);
        }

        @Override
        public DocumentType[] newArray(int size) {
            return new DocumentType[size];
        }
    };
}
