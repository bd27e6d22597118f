/*
 * Collects an identity document's data, either by scanning its PDF417 barcode or by typing it into
 * a form, then optionally photos of its front and back, and returns the filled Document to the
 * caller. onCreate reads the incoming document and the ask_captures flag, binds the views and
 * fills the form from the document. The capture-or-write choice panel is shown unless the document
 * is already complete. Date, type and gender pickers and the scanner are separate activities
 * started for result, and onActivityResult writes each answer both to the shared document and to
 * its form field. validateForm then copies the typed fields onto the document and either chains
 * front and back photo capture or returns the document at once.
 */
package co.melrorix.unomasuno.request.document;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;
import co.melrorix.unomasuno.activities.FormDatepickerResultActivity;
import co.melrorix.unomasuno.models.Attachment;
import co.melrorix.unomasuno.models.Document;
import co.melrorix.unomasuno.models.DocumentType;
import co.melrorix.unomasuno.models.Unomasuno;
import co.melrorix.unomasuno.scan.ID_CO_PDF417;
import co.melrorix.unomasuno.views.FormLabelEditextView;

import com.gyros.androutils.AndroUI;
import com.gyros.androutils.Util;
import com.microblink.activity.Pdf417ScanActivity;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417RecognizerSettings;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417ScanResult;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.recognizers.settings.RecognizerSettings;

import java.util.Calendar;

public class DocumentActivity extends UnomasunoActivity {

    /**
     * Request codes tell onActivityResult which started activity is answering, so every value here
     * must stay distinct.
     */
    private static final int REQUEST_CODE_SCAN=1337;
    private static final int REQUEST_CODE_EXPEDITION=1;
    private static final int REQUEST_CODE_BIRTHDAY=2;
    private static final int REQUEST_CODE_DOC_TYPE=3;
    private static final int REQUEST_CODE_GENDER=4;
    private static final int REQUEST_CODE_FRONT_FACE=5;
    private static final int REQUEST_CODE_BACK_FACE=6;

    @BindView(R.id.fab)
    ImageButton fab;
    @BindView(R.id.buttonEnterData)
    Button buttonEnterData;
    @BindView(R.id.buttonCapture)
    Button buttonCapture;
    @BindView(R.id.linearLayoutCapture)
    LinearLayout linearCaptureDocument;
    @BindView(R.id.linearLayoutForm)
    LinearLayout linearForm;

    @BindView(R.id.formDateExpedition)
    FormLabelEditextView formDateExpedition;
    @BindView(R.id.formFirstName)
    FormLabelEditextView formFirstName;
    @BindView(R.id.formSecondName)
    FormLabelEditextView formSecondName;
    @BindView(R.id.formFirstSurname)
    FormLabelEditextView formFirstSurname;
    @BindView(R.id.formSecondSurname)
    FormLabelEditextView formSecondSurname;
    @BindView(R.id.formDocumentType)
    FormLabelEditextView formDocumentType;
    @BindView(R.id.formNumberDocument)
    FormLabelEditextView formNumberDocument;
    @BindView(R.id.formDateBirth)
    FormLabelEditextView formDateBirth;
    @BindView(R.id.formGender)
    FormLabelEditextView formGender;

    /**
     * The one object this screen edits: result handlers, setDocumentData and validateForm write to
     * it, and returnDocument sends it back under the "document" extra.
     */
    private Document document;
    /**
     * Photos returned by CapturePhotoActivity; each is also stored on document before the next
     * step runs.
     */
    private Attachment attachFront,attachBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        Bundle data=getIntent().getExtras();
        // A missing "document" extra leaves null here and is replaced by an empty Document below;
        // ask_captures defaults to true.
        document=data.getParcelable("document");
        askCaptures=data.getBoolean("ask_captures",true);
        if(document==null){
            document=new Document();
        }
        showToolbarBack();
        setTitleToolbar(R.string.document);
        // configureUI ends by showing the choice panel, so only a document that is already
        // complete jumps straight to the form.
        configureUI();
        if(document.isComplete()){
            showForm();
        }
    }

    /**
     * Tints the fab, both choice buttons, the "or" label and the scan icon with colours from the
     * application's theme.
     */
    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        UnoMasUnoApplication.setColorImageButtonBorder(fab);
        UnoMasUnoApplication.setColorButtonFill(buttonEnterData);
        UnoMasUnoApplication.setColorButtonFill(buttonCapture);
        TextView labelOr=findViewById(R.id.textLabelOr);
        labelOr.setTextColor(UnoMasUnoApplication.theme.getColorText());
        ImageView imgScan=findViewById(R.id.imgScanDocument);
        imgScan.setColorFilter(UnoMasUnoApplication.theme.getColorAccent());
    }

    /**
     * When true, a valid form leads on to front and back photo capture; when false, the document
     * is returned right after validation.
     */
    boolean askCaptures=true;


    /**
     * Labels every field and fills it from document. The date, type and gender fields cannot be
     * typed into; tapping them opens their pickers.
     */
    private void configureUI(){
        formDateExpedition.setLabel(R.string.date_expedition);
        // Without touch focus no keyboard appears, so a tap reaches the click listener and opens
        // the picker.
        formDateExpedition.getEdittext().setFocusableInTouchMode(false);
        formDateExpedition.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToExpeditionDate();
            }
        });
        if(document.getExpeditionDate()!=null && !document.getExpeditionDate().isEmpty()){
            // Dates are shown as dd-MM-yyyy, the same pattern the pickers' launchers and
            // validateForm parse back, so all these places must change together.
            formDateExpedition.setText(Util.calendarToFormat(document.getExpeditionCalendar(),"dd-MM-yyyy"));
        }
        formFirstName.setAllCaps(true);
        formFirstName.setLabel(R.string.first_name);
        formFirstName.setText(document.getFirstName());
        formSecondName.setAllCaps(true);
        formSecondName.setLabel(R.string.second_name);
        formSecondName.setText(document.getSecondName());
        formFirstSurname.setAllCaps(true);
        formFirstSurname.setLabel(R.string.first_last_name);
        formFirstSurname.setText(document.getFirstSurname());
        formSecondSurname.setAllCaps(true);
        formSecondSurname.setLabel(R.string.second_last_name);
        formSecondSurname.setText(document.getSecondSurname());
        formDocumentType.setLabel(R.string.document_type);
        if(document.getDocumentType()!=null) {
            formDocumentType.setText(document.getDocumentType().getName());
        }
        formDocumentType.getEdittext().setFocusableInTouchMode(false);
        formDocumentType.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDocumentType(document.getDocumentType());
            }
        });
        formNumberDocument.setLabel(R.string.document_number);
        // Phone input gives a numeric keypad for the document number.
        formNumberDocument.setInputType(InputType.TYPE_CLASS_PHONE);
        formNumberDocument.setText(document.getId());
        formDateBirth.setLabel(R.string.birth_date);
        formDateBirth.getEdittext().setFocusableInTouchMode(false);
        formDateBirth.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBirthDate();
            }
        });
        if(document.getBirthDate()!=null && !document.getBirthDate().isEmpty()){
            formDateBirth.setText(Util.calendarToFormat(document.getBirthCalendar(),"dd-MM-yyyy"));
        }
        formGender.setLabel(R.string.gender);
        formGender.getEdittext().setFocusableInTouchMode(false);
        formGender.getEdittext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGender(document.getGender());
            }
        });
        formGender.setText(document.getGenderString(this));
        showCaptureOrWrite();
    }

    /**
     * Opens the PDF417 scanner with the license key from settings and a single PDF417 recognizer;
     * the result returns under REQUEST_CODE_SCAN and is parsed by proccessScanResult.
     */
    private void goToScanDocument(){
        Intent intent = new Intent(this, Pdf417ScanActivity.class);
        intent.putExtra("EXTRAS_BEEP_RESOURCE",R.raw.beep);
        intent.putExtra("EXTRAS_LICENSE_KEY",Unomasuno.getInstance().getSettings().getPdf417Key());
        Pdf417RecognizerSettings pdf417Settings= new Pdf417RecognizerSettings();
        // Accepts barcodes without a quiet zone and lets scans with uncertain data come back
        // rather than being dropped.
        pdf417Settings.setNullQuietZoneAllowed(true);
        pdf417Settings.setUncertainScanning(true);
        RecognitionSettings settings = new RecognitionSettings();
        settings.setRecognizerSettingsArray(new RecognizerSettings[] {
                pdf417Settings
        });
        intent.putExtra("EXTRAS_RECOGNITION_SETTINGS", settings);
        // No confirmation dialog, so a successful scan returns straight to onActivityResult.
        intent.putExtra("EXTRAS_SHOW_DIALOG_AFTER_SCAN",false);
        intent.putExtra("EXTRAS_ALLOW_PINCH_TO_ZOOM",true);
        intent.putExtra("EXTRAS_SHOW_FOCUS_RECTANGLE",true);
        startActivityForResult(intent,REQUEST_CODE_SCAN);
    }

    private void goToExpeditionDate(){
        String date=formDateExpedition.getText();
        Intent intent = new Intent(this, FormDatepickerResultActivity.class);
        intent.putExtra("title",getString(R.string.which_is_date_expedition_id));
        intent.putExtra("category_title",getString(R.string.document));
        // Text of four characters or fewer, such as an empty field, counts as no date and the
        // picker opens on today; a full dd-MM-yyyy value has ten characters and is parsed.
        if(date.length()>4){
            intent.putExtra("date", Util.stringFormatToCalendar(date,"dd-MM-yyyy"));
        }else{
            intent.putExtra("date", Calendar.getInstance());
        }
        startActivityForResult(intent,REQUEST_CODE_EXPEDITION);
    }

    /**
     * The current type is passed so the picker can show it; the choice returns under
     * REQUEST_CODE_DOC_TYPE.
     */
    private void goToDocumentType(DocumentType documentTypeCurrent){
        Intent intent = new Intent(this, ActivityFormDocumentStep1.class);
        intent.putExtra("title",getString(R.string.which_is_your_document_type));
        intent.putExtra("category_title",getString(R.string.document));
        intent.putExtra("document_type",documentTypeCurrent);
        startActivityForResult(intent,REQUEST_CODE_DOC_TYPE);
    }

    private void goToBirthDate(){
        String date=formDateBirth.getText();
        Intent intent = new Intent(this, FormDatepickerResultActivity.class);
        intent.putExtra("title",getString(R.string.which_birthdate));
        intent.putExtra("category_title",getString(R.string.document));
        if(date.length()>4){
            intent.putExtra("date", Util.stringFormatToCalendar(date,"dd-MM-yyyy"));
        }else{
            intent.putExtra("date", Calendar.getInstance());
        }
        startActivityForResult(intent,REQUEST_CODE_BIRTHDAY);
    }

    /**
     * Passes the stored gender code to the picker; the choice returns under REQUEST_CODE_GENDER.
     */
    private void goToGender(String gender){
        Intent intent = new Intent(this, ActivityFormDocumentStep5.class);
        intent.putExtra("category_title",getString(R.string.document));
        intent.putExtra("title",getString(R.string.which_gender));
        intent.putExtra("gender",gender);
        startActivityForResult(intent,REQUEST_CODE_GENDER);
    }

    /**
     * The choice panel and the form are never shown together; INVISIBLE keeps the fab's space in
     * the layout while hiding it.
     */
    private void showCaptureOrWrite(){
        linearCaptureDocument.setVisibility(View.VISIBLE);
        linearForm.setVisibility(View.GONE);
        fab.setVisibility(View.INVISIBLE);
    }

    private void showForm(){
        linearCaptureDocument.setVisibility(View.GONE);
        linearForm.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View, the signature Android requires for android:onClick handlers; it switches to
     * empty manual entry.
     */
    public void onWriteForm(View view){
        showForm();
    }

    public void onCaptureDocument(View view){
        // the expedition date is asked first, then the scanner is opened
        goToExpeditionDate();
    }

    /**
     * Next on the form: validates and, on success, moves on to photos or returns.
     */
    public void onNextButton(View view){
        validateForm();
    }

    /**
     * The first failing check decides the toast: required fields, then birth not after expedition,
     * then an age of at least 18 years between birth and now. Only a fully valid form writes to
     * the document.
     */
    private void validateForm(){
        // Both dates are parsed before any check, so they are ready for the comparisons below.
        Calendar expedition = Util.stringFormatToCalendar(formDateExpedition.getText(), "dd-MM-yyyy");
        Calendar birth = Util.stringFormatToCalendar(formDateBirth.getText(), "dd-MM-yyyy");
        Calendar now = Calendar.getInstance();
        String eFirstName = formFirstName.getText();
        String eSecondName = formSecondName.getText();
        String eFirstSurname = formFirstSurname.getText();
        String eSecondSurname = formSecondSurname.getText();
        String eDocument = formNumberDocument.getText();

        String error=null;

        // Second name and second surname are optional; every other field must hold text.
        if(formDateExpedition.getText().isEmpty()||
                eFirstName.isEmpty()||
                eFirstSurname.isEmpty()||
                formDateBirth.getText().isEmpty()||
                formNumberDocument.getText().isEmpty()||
                formDocumentType.getText().isEmpty()||
                formGender.getText().isEmpty()
                ){
            error=getString(R.string.should_complete_all_fields);
        }else if(birth.after(expedition)){
            error=getString(R.string.expedition_date_greather_than_birtdate);
        }else if(Util.getDiffYears(birth.getTime(),now.getTime())<18){
            error=getString(R.string.applicant_must_be_adult);
        }
        // The document is written only when every check passes. Type and gender were already
        // stored on it by their result handlers or the scan.
        if(error==null){
            document.setBirthDate(birth);
            document.setExpeditionDate(expedition);
            document.setFirstName(eFirstName);
            document.setSecondName(eSecondName);
            document.setFirstSurname(eFirstSurname);
            document.setSecondSurname(eSecondSurname);
            document.setId(eDocument);
            if(askCaptures){
                goToCaptureFirstFace();
            }else{
                returnDocument();
            }
        }else{
            showToast(error);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the form returns to the choice panel instead of leaving; the fields are not
        // cleared, so their text stays.
        if(linearForm.getVisibility()==View.VISIBLE){
            showCaptureOrWrite();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_EXPEDITION && resultCode == RESULT_OK){
            Calendar calendarDate=(Calendar)data.getExtras().getSerializable("date");
            document.setExpeditionDate(calendarDate);
            formDateExpedition.setText(Util.calendarToFormat(calendarDate,"dd-MM-yyyy"));
            // The expedition picker serves both the form and the capture path; a visible choice
            // panel means it was reached from onCaptureDocument, so the scanner opens next.
            if(linearCaptureDocument.getVisibility()==View.VISIBLE){
                goToScanDocument();
            }
        }else if(requestCode==REQUEST_CODE_BIRTHDAY && resultCode == RESULT_OK){
            Calendar calendarDate=(Calendar)data.getExtras().getSerializable("date");
            document.setBirthDate(calendarDate);
            formDateBirth.setText(Util.calendarToFormat(calendarDate,"dd-MM-yyyy"));
        }else if(requestCode==REQUEST_CODE_DOC_TYPE && resultCode == RESULT_OK){
            DocumentType docTypeSelected=data.getExtras().getParcelable("document_type");
            document.setDocumentType(docTypeSelected);
            formDocumentType.setText(docTypeSelected.getName());
        }else if(requestCode==REQUEST_CODE_GENDER && resultCode == RESULT_OK){
            // When the picker returns no gender, "M" is stored.
            String genderSelected=data.getExtras().getString("gender","M");
            document.setGender(genderSelected);
            formGender.setText(document.getGenderString(this));
        }else if(requestCode==REQUEST_CODE_SCAN && resultCode == RESULT_OK){
            // The scan fills the fields, then the form is shown with an alert asking the user to
            // check what was read.
            proccessScanResult(data);
            showForm();
            AndroUI.showAlertMessage(this,getString(R.string.document),getString(R.string.verify_document_information));
        }else if(requestCode==REQUEST_CODE_FRONT_FACE && resultCode == RESULT_OK){
            // The front photo is titled and stored, then the back photo is requested; the back
            // photo's handler returns the document, ending the flow.
            attachFront = data.getExtras().getParcelable("attachment");
            attachFront.setTitle("cc_front_face");
            document.setFrontAttachment(attachFront);
            goToCaptureSecondFace();
        }else if(requestCode==REQUEST_CODE_BACK_FACE && resultCode == RESULT_OK){
            attachBack = data.getExtras().getParcelable("attachment");
            attachBack.setTitle("cc_back_face");
            document.setBackAttachment(attachBack);
            returnDocument();
        }
    }

    /**
     * Walks every recognition result, ignoring any that is not PDF417 or has no raw bytes; each
     * readable barcode is parsed and fed to setDocumentData, so a later one overwrites an earlier
     * one.
     */
    private void proccessScanResult(Intent data){
        RecognitionResults results = data.getParcelableExtra("EXTRAS_RECOGNITION_RESULTS");
        BaseRecognitionResult[] dataArray = results.getRecognitionResults();
        for (BaseRecognitionResult baseResult : dataArray) {
            if (baseResult instanceof Pdf417ScanResult) {
                Pdf417ScanResult result = (Pdf417ScanResult) baseResult;
                byte[] barcodeRawData = result.getRawData().getAllData();
                if (barcodeRawData != null) {
                    ID_CO_PDF417 idCard = new ID_CO_PDF417(barcodeRawData);
                    setDocumentData(idCard);
                }
            }
        }
    }

    /**
     * Fills the form fields. The document type and the gender are also stored on the document; the
     * other values reach it when validateForm reads the fields back.
     */
    private void setDocumentData(ID_CO_PDF417 idCard){
        formFirstName.setText(Util.capitalize(idCard.getFirstName()));
        formSecondName.setText(Util.capitalize(idCard.getSecondName()));
        formFirstSurname.setText(Util.capitalize(idCard.getFirstLastname()));
        formSecondSurname.setText(Util.capitalize(idCard.getSecondLastname()));
        // Strips leading zeros but keeps a last digit: "00012345" becomes "12345", and "000"
        // becomes "0" because the lookahead stops the match before the end.
        formNumberDocument.setText(idCard.getIdNumber().replaceFirst("^0+(?!$)", ""));
        // Only the birth date comes from the barcode; the expedition date was picked before the
        // scan opened.
        formDateBirth.setText(convertDateOfIdCard(idCard.getDateBirth()));
        document.setGender(idCard.getGender());
        formGender.setText(Document.getGenderString(this,idCard.getGender()));
        // A scanned card always gets the default document type.
        document.setDocumentType(DocumentType.getDefaultDocumentType());
        formDocumentType.setText(document.getDocumentType().getName());
    }

    /**
     * Converts the barcode's yyyyMMdd date into the form's dd-MM-yyyy pattern; a null or empty
     * conversion is replaced by a fixed date.
     */
    private String convertDateOfIdCard(String dateId){
        String date=Util.dateFromFormatToFormat(dateId,"yyyyMMdd","dd-MM-yyyy");
        if(date==null || date.isEmpty()){
            date="17-02-2017";// fallback when the card date can't be read
        }
        return date;
    }

    /**
     * Hands the edited document back as the "document" extra with RESULT_OK and closes the screen.
     */
    private void returnDocument(){
        Intent data=new Intent();
        data.putExtra("document",document);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Front photo capture, answered under REQUEST_CODE_FRONT_FACE.
     */
    private void goToCaptureFirstFace(){
        Intent intent = new Intent(this,CapturePhotoActivity.class);
        intent.putExtra("button_title",getString(R.string.capture_frontal));
        startActivityForResult(intent,REQUEST_CODE_FRONT_FACE);
    }

    /**
     * Back photo capture, started only after the front photo has been stored.
     */
    private void goToCaptureSecondFace(){
        Intent intent = new Intent(this,CapturePhotoActivity.class);
        intent.putExtra("button_title",getString(R.string.capture_back));
        startActivityForResult(intent,REQUEST_CODE_BACK_FACE);
    }

}
