/*
 * Splits the raw bytes of a scanned PDF417 barcode into thirteen text fields at fixed byte
 * offsets. The constructor picks one of two offset tables by looking at the byte at offset 22.
 * processIDCard then slices the array once per field through getStringFromBytesDelta and stores
 * each result. The public getters only read values computed during construction. The two tables
 * differ only in where the first field ends, and byteToString is a standalone display helper that
 * the parsing does not use.
 */
package co.melrorix.unomasuno.scan;

public class ID_CO_PDF417 {

    public  final static int TYPE_NORMAL = 0;
    public  final static int TYPE_OLD    = 1;

    /**
     * Each table lists inclusive end offsets. The first field spans entries 0 to 1, and every
     * later field runs from one past the previous entry up to the next. The normal table therefore
     * gives bytes 0–23, 24–39, 40–47 and so on up to 166–167. Each table needs 14 entries because
     * the slicing methods read up to index 13.
     */
    private final static int[] SPLIT_INDEXES_TYPE_NORMAL = new int[]{0, 23, 39, 47, 57, 80, 103, 126, 149, 150, 151, 159, 165, 167};
    /**
     * Same boundaries except that the first field ends at 21, so the second field starts at 22
     * (22–39) instead of 24.
     */
    private final static int[] SPLIT_INDEXES_TYPE_OLD    = new int[]{0, 21, 39, 47, 57, 80, 103, 126, 149, 150, 151, 159, 165, 167};

    //dato de trabajo
    private byte[] dataBytes = null;
    /**
     * Stays TYPE_NORMAL when the constructor receives null.
     */
    private int type = TYPE_NORMAL;


    /**
     * All thirteen fields stay null when the constructor gets a null array. Once processIDCard has
     * run, each holds a string, which may be empty but is never null.
     */
    private String firstMorpho;
    private String secondMorpho;
    private String thirdMorpho;
    private String idNumber;
    private String firstLastname;
    private String secondLastname;
    private String firstName;
    private String secondName;
    private String originalState;
    private String gender;
    private String dateBirth;
    private String numberAfterBirth;
    private String rh;


    /*
    * Construye el objeto de tipo ID_CO_PDF417 a partir de los datos de un codigo de barras PDF417 ya escaneado y
    * convertido a un arreglo de bytes
    * */
    public ID_CO_PDF417(byte[] dataBytes) {
        // The caller's array is kept by reference, so later changes to it show through
        // getDataBytes but not in the fields already parsed.
        this.dataBytes = dataBytes;
        if (this.dataBytes != null) {
            // An array shorter than 23 bytes has no offset 22: it is read as the normal layout, and
            // its slices come back empty.
            if (this.dataBytes.length <= 22 || this.dataBytes[22] == 0x00) {
                // A zero at offset 22 selects the normal table, whose first field covers 0–23 and
                // drops that zero during extraction. A non-zero byte there is read as data of the
                // second field, which the old table starts at 22.
                type = TYPE_NORMAL;
                processIDCard(SPLIT_INDEXES_TYPE_NORMAL);
            }else {
                type = TYPE_OLD;
                processIDCard(SPLIT_INDEXES_TYPE_OLD);
            }
        }
    } //ID_CO_PDF417


    /*Este metodo convierte de bytes a String de una manera mas observable, pues los bytes cuyo valor decimal
    * es igual a 00, los convierte a #.*/
    public static String byteToString(byte[] bytes) {
        // Throws NullPointerException on a null array. Each byte is widened to a char on its own
        // with no charset decoding, and zero bytes become '#', so {0x41, 0x00, 0x42} gives "A#B".
        final int len = bytes.length;
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < len; k++) {
            if (bytes[k] == 0x00) {
                sb.append(String.valueOf('#'));
            } else {
                sb.append(String.valueOf((char)bytes[k]));
            }
        }
        return sb.toString();
    } //byteToString

    //Obtiene un string a partir de un arreglo de bytes, desde la posicion indexI hasta la posicion indexF
    public static String getStringFromBytesDelta(byte[] dataBytes, int indexI, int indexF){
        // Both indexes are inclusive. Returns an empty string when either index is negative or not
        // below the array length. It is also empty when indexI is greater than indexF, because the
        // loop never runs.
        StringBuilder sb = new StringBuilder();

        if(indexI>=0 && indexF>=0 && dataBytes.length > indexI && dataBytes.length > indexF){
            for(  ; indexI<=indexF; indexI++){
                // Zero and space bytes are dropped wherever they occur, not only at the ends. For
                // example, bytes 'A','N',' ','M' over 0..3 give "ANM", so inner spaces of a field
                // are lost.
                if(dataBytes[indexI]!=(0x00) && dataBytes[indexI]!=(0x20))
                    sb.append(String.valueOf((char)dataBytes[indexI]));
            }// for
        }

        return sb.toString();
    }//getStringFromBytesDelta


    private String getFirstMorpho(int[] splitIndexes) {
        // Unlike the other slices, this one starts at the table's first entry itself, offset 0,
        // rather than one past it.
        int indexI = splitIndexes[0];
        int indexF = splitIndexes[1];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getFirstMorpho


    private String getSecondMorpho(int[] splitIndexes) {
        int indexI = splitIndexes[1] + 1;
        int indexF = splitIndexes[2];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getSecondMorpho


    private String getThirdMorpho(int[] splitIndexes) {
        int indexI = splitIndexes[2] + 1;
        int indexF = splitIndexes[3];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getThirdMorpho


    private String getIDNumber(int[] splitIndexes) {
        // In the normal table this reads offsets 48–57.
        int indexI = splitIndexes[3] + 1;
        int indexF = splitIndexes[4];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getIDNumber


    private String getFirstLastname(int[] splitIndexes) {
        int indexI = splitIndexes[4] + 1;
        int indexF = splitIndexes[5];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getFirstLastname


    private String getSecondLastname(int[] splitIndexes) {
        int indexI = splitIndexes[5] + 1;
        int indexF = splitIndexes[6];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getSecondLastname


    private String getFirstName(int[] splitIndexes) {
        int indexI = splitIndexes[6] + 1;
        int indexF = splitIndexes[7];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getFirstName


    private String getSecondName(int[] splitIndexes) {
        int indexI = splitIndexes[7] + 1;
        int indexF = splitIndexes[8];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getSecondName


    private String getOriginalState(int[] splitIndexes) {
        // A one-byte slice at offset 150 in both tables.
        int indexI = splitIndexes[8] + 1;
        int indexF = splitIndexes[9];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getOriginalState


    private String getGender(int[] splitIndexes) {
        // A one-byte slice at offset 151 in both tables.
        int indexI = splitIndexes[9] + 1;
        int indexF = splitIndexes[10];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getGender


    private String getDateBirth(int[] splitIndexes) {
        // Offsets 152–159, eight bytes, in both tables.
        int indexI = splitIndexes[10] + 1;
        int indexF = splitIndexes[11];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getDateBirth


    private String getAfterDateBirthNumber(int[] splitIndexes) {
        // Offsets 160–165 in both tables.
        int indexI = splitIndexes[11] + 1;
        int indexF = splitIndexes[12];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getAfterDateBirthNumber


    private String getRH(int[] splitIndexes) {
        // Offsets 166–167. An array of 167 bytes or fewer gets an empty value here, since the end
        // offset must lie inside the array.
        int indexI = splitIndexes[12] + 1;
        int indexF = splitIndexes[13];
        return getStringFromBytesDelta(this.dataBytes, indexI, indexF);
    }//getRH


    /**
     * Each slice is independent of the others, so the order of these calls does not matter. Every
     * field gets a string, which is empty when its range falls outside the array.
     */
    private void processIDCard(int[] splitIndexes) {
        firstMorpho = getFirstMorpho(splitIndexes);
        secondMorpho = getSecondMorpho(splitIndexes);
        thirdMorpho = getThirdMorpho(splitIndexes);
        idNumber = getIDNumber(splitIndexes);
        firstLastname = getFirstLastname(splitIndexes);
        secondLastname = getSecondLastname(splitIndexes);
        firstName = getFirstName(splitIndexes);
        secondName = getSecondName(splitIndexes);
        originalState = getOriginalState(splitIndexes);
        gender = getGender(splitIndexes);
        dateBirth = getDateBirth(splitIndexes);
        numberAfterBirth = getAfterDateBirthNumber(splitIndexes);
        rh = getRH(splitIndexes);
    }//processIDCard

    public int getType() {
        return type;
    }

    /**
     * Returns the same array the constructor received, not a copy.
     */
    public byte[] getDataBytes() {
        return dataBytes;
    }

    public String getFirstMorpho() {
        return firstMorpho;
    }

    public String getSecondMorpho() {
        return secondMorpho;
    }

    public String getThirdMorpho() {
        return thirdMorpho;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getFirstLastname() {
        return firstLastname;
    }

    public String getSecondLastname() {
        return secondLastname;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getOriginalState() {
        return originalState;
    }

    public String getGender() {
        return gender;
    }

    public String getDateBirth() {
        return dateBirth;
    }

    public String getNumberAfterBirth() {
        return numberAfterBirth;
    }

    public String getRh() {
        return rh;
    }

} //ID_CO_PDF417
