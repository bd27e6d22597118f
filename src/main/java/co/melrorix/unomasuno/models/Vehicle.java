/*
 * Models a vehicle with a value, a plate and four nested parts (destination, status, model,
 * reference), built from JSON, copied with clone and carried in Parcels. The JSON constructor sets
 * a nested part only when its key holds an object, leaving it null otherwise, and the id getters
 * and getVehicleString tolerate those nulls. The no-argument constructor together with the setters
 * lets a vehicle be assembled step by step, and isComplete reports when every required part and a
 * positive value are present. clone copies nested parts through their own clone methods.
 */
package co.melrorix.unomasuno.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gyros.androutils.Util;

import org.json.JSONObject;

public class Vehicle implements Parcelable {

    private String id;
    private double value;
    private String plate;
    private Destination destination;
    private StatusVehicle status;
    private ModelVehicle model;
    private ReferenceVehicle reference;

    public Vehicle(JSONObject vehicleJSON ) {
        id = vehicleJSON.optString("id");
        // A missing or non-numeric value gives NaN, which later fails the value > 0 test in
        // isComplete.
        value = vehicleJSON.optDouble("value");
        plate = vehicleJSON.optString("plate");

        JSONObject destinationObject = vehicleJSON.optJSONObject("destination");
        if( destinationObject != null ) {
            destination = new Destination(destinationObject);
        }

        JSONObject statusObject = vehicleJSON.optJSONObject("status_vehicle");
        if( statusObject != null ) {
            status = new StatusVehicle(statusObject);
        }

        JSONObject modelObject = vehicleJSON.optJSONObject("model_vehicle");
        if( modelObject != null ) {
            model = new ModelVehicle(modelObject);
        }

        JSONObject referenceObject = vehicleJSON.optJSONObject("reference_vehicle");
        if (referenceObject != null) {
            reference = new ReferenceVehicle(referenceObject);
        }
    }

    public Vehicle() {};

    @Override
    public Vehicle clone() {
        // Uses the empty constructor so the copy starts with all nested parts null before they are
        // filled in.
        Vehicle clone = new Vehicle();
        clone.id = id;
        clone.value = value;
        clone.plate = plate;
        clone.destination = destination != null ? destination.clone() : null;
        clone.status = status != null ? status.clone() : null;
        clone.model = model != null ? model.clone() : null;
        clone.reference = reference != null ? reference.clone() : null;
        return clone;
    }

    public String getId() {
        return id;
    }

    public double getValue() {
        return value;
    }

    /**
     * %.0f rounds to whole units with half-up rounding in the default locale, so 12500.6 becomes
     * "12501".
     */
    public String getValueString() {
        return String.format("%.0f", value);
    }

    public String getValueCurrency() {
        return Util.formattCurrency(value);
    }


    public String getPlate() {
        return plate;
    }

    public Destination getDestination() {
        return destination;
    }

    public String getDestinationId() {
        return destination != null ? destination.getId() : null;
    }

    public StatusVehicle getStatus() {
        return status;
    }

    public String getStatusVehicleId() {
        return status != null ? status.getId() : null;
    }

    public ModelVehicle getModel() {
        return model;
    }

    public String getModelId() {
        return model != null ? model.getId() : null;
    }

    public ReferenceVehicle getReference() {
        return reference;
    }

    public String getReferenceId() {
        return reference != null ? reference.getId() : null;
    }

    /**
     * Joins brand, reference name and model year with " - ": brand "X", reference "Y" and year
     * 2019 give "X - Y - 2019"; without a brand the result starts with " - Y", without a reference
     * it is " - 2019", and with neither it is empty.
     */
    public String getVehicleString() {
        String vehicleString = "";
        if (reference != null) {
            if (reference.getBrand() != null) {
                vehicleString = reference.getBrand().getName();
            }

            vehicleString += " - " + reference.getName();
        }

        if (model != null) {
            vehicleString += " - " + model.getYear();
        }

        return vehicleString;
    }

    /**
     * Zero, negative and NaN values all fail the value check, so a vehicle read from JSON without
     * a value is never complete.
     */
    public boolean isComplete() {
        if ( reference != null && model != null && destination != null && status != null && value > 0 ) {
            return true;
        }
        return false;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public void setStatus(StatusVehicle status) {
        this.status = status;
    }

    public void setModel(ModelVehicle model) {
        this.model = model;
    }

    public void setReference(ReferenceVehicle reference) {
        this.reference = reference;
    }

    /* Codigo para recuperar el objeto desde un Intent bundle */
    protected Vehicle(Parcel in) {
        // Reads in the same order writeToParcel writes; changing one without the other misaligns
        // every later field.
        id = in.readString();
        value = in.readDouble();
        plate = in.readString();
        destination = in.readParcelable(Destination.class.getClassLoader());
        status = in.readParcelable(StatusVehicle.class.getClassLoader());
        model = in.readParcelable(ModelVehicle.class.getClassLoader());
        reference = in.readParcelable(ReferenceVehicle.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(value);
        dest.writeString(plate);
        dest.writeParcelable(destination, flags);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(model, flags);
        dest.writeParcelable(reference, flags);
    }

    /**
     * Parcelable needs this to rebuild a Vehicle through the Parcel constructor, for example when
     * read from an Intent bundle.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

}
