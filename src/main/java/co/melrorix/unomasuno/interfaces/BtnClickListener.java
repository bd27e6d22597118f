/*
 * Callback contract that tells a listener which button position was clicked.
 */
package co.melrorix.unomasuno.interfaces;

public interface BtnClickListener {

    void onBtnClick(int position);
}
