/*
 * Value holder for an enum tag, a model byte, a version byte and a double-camera flag. The static
 * analysis method is the only code here that fills one from raw bytes, and it returns null when
 * the bytes don't match.
 */
package melratro.mode;

public class CustomerInfo {

    private CustomerEnum customerEnum;

    private boolean doubleCamera;

    private byte model;

    private byte version;

    public CustomerEnum getCustomerEnum() {
        return customerEnum;
    }

    public void setCustomerEnum(CustomerEnum customerEnum) {
        this.customerEnum = customerEnum;
    }

    public boolean isDoubleCamera() {
        return doubleCamera;
    }

    public void setDoubleCamera(boolean doubleCamera) {
        this.doubleCamera = doubleCamera;
    }

    public byte getModel() {
        return model;
    }

    public void setModel(byte model) {
        this.model = model;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public static CustomerInfo analysis(byte[] byteBuffer) {

        CustomerInfo customerInfo = null;
        // Needs at least 10 bytes with 0x05 at index 4; otherwise the result is null, so callers
        // must check for it. For example, a 10-byte array with index 4 set to 0x05 and index 7 set
        // to 0xff gives doubleCamera true, and any other value at index 7 gives false. A null
        // array throws here.
        if (byteBuffer.length >=10 && byteBuffer[4] == 0x05) {
            customerInfo = new CustomerInfo();
            customerInfo.setCustomerEnum(CustomerEnum.HAN_NUO_WEI);
            customerInfo.setModel(byteBuffer[5]);
            customerInfo.setVersion(byteBuffer[6]);
            customerInfo.setDoubleCamera(byteBuffer[7] == (byte) 0xff);
        }
        return customerInfo;
    }

}
