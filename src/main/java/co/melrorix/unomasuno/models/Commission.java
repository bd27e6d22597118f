/*
 * Plain holder for a commission value and its data string, plus one static list that the whole
 * process shares.
 */
package co.melrorix.unomasuno.models;

import java.util.ArrayList;
import java.util.List;

public class Commission {

    private String value_commission;

    private String data_commission;


    /**
     * Static and mutable, so entries stay for the life of the process; nothing in this class adds
     * to it or clears it.
     */
    public final static List<Commission> COMMISSIONS = new ArrayList<>();


    public String getValue_commission() {
        return value_commission;
    }

    public void setValue_commission(String value_commission) {
        this.value_commission = value_commission;
    }

    public String getData_commission() {
        return data_commission;
    }

    public void setData_commission(String data_commission) {
        this.data_commission = data_commission;
    }

}
