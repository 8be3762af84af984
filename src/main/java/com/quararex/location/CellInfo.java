package com.quararex.location;

/**
 * One cell seen by the phone. cellType 1 is GSM (mcc, mnc, lac, cid), 2 is CDMA (sid, nid, bid).
 */
public class CellInfo {
    public String mcc = "";
    public String mnc = "";
    public String lac = "";
    public String cid = "";
    public String sid = "";
    public String nid = "";
    public String bid = "";
    /** dBm, "-" when unknown. */
    public String signalStrength = "-";
    public int cellType;

    @Override
    public String toString() {
        return "type : " + cellType + ", " + mcc + "|" + mnc + "|" + lac + "|" + cid + "|" + sid + "|" + nid + "|" + bid
                + ", signal : " + signalStrength;
    }
}
