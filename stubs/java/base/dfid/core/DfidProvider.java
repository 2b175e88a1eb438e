package base.dfid.core;

// Stand-in for the device-fingerprint SDK's DfidProvider: no fingerprint service here, so no dfid
// has been issued yet ("").
public class DfidProvider {
    public static String getDfid() {
        return "";
    }
}
