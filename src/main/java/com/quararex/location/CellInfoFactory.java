package com.quararex.location;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfoGsm;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.quararex.location.util.Logger;
import com.quararex.location.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cells the phone sees into a LocationInfo.
 */
public final class CellInfoFactory {
    private static final String TAG = "CellInfoFactory";

    private CellInfoFactory() {
    }

    /**
     * Fills the device ids, the serving cell and the other GSM cells seen. Errors (no telephony, no
     * permission) leave the cells empty.
     */
    public static void fill(Context context, LocationInfo info) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return;
            }
            info.imei = Utils.getImei(context);
            info.imsi = tm.getSubscriberId();
            CellInfo serving = null;
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                serving = getGsmCellInfo(tm);
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                serving = getCdmaCellInfo(tm);
            }
            List<CellInfo> cells = new ArrayList<CellInfo>();
            if (serving != null) {
                info.cellIdentity = serving;
                cells.add(serving);
            }
            List<android.telephony.CellInfo> all = tm.getAllCellInfo();
            if (all != null && serving != null && serving.cellType == 1) {
                for (android.telephony.CellInfo cell : all) {
                    if (cell instanceof CellInfoGsm) {
                        CellIdentityGsm identity = ((CellInfoGsm) cell).getCellIdentity();
                        if (identity.getLac() < 0 || identity.getCid() < 0
                                || identity.getLac() == Integer.MAX_VALUE || identity.getCid() == Integer.MAX_VALUE) {
                            continue;
                        }
                        CellInfo neighbour = new CellInfo();
                        neighbour.cellType = 1;
                        neighbour.mcc = serving.mcc;
                        neighbour.mnc = serving.mnc;
                        neighbour.lac = String.valueOf(identity.getLac());
                        neighbour.cid = String.valueOf(identity.getCid());
                        neighbour.signalStrength = String.valueOf(((CellInfoGsm) cell).getCellSignalStrength().getDbm());
                        if (!(neighbour.lac.equals(serving.lac) && neighbour.cid.equals(serving.cid))) {
                            cells.add(neighbour);
                        }
                    }
                }
            }
            info.cellInfos = cells;
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }

    /**
     * The serving GSM cell, or null when the phone reports none.
     */
    public static CellInfo getGsmCellInfo(TelephonyManager tm) {
        CellLocation location = tm.getCellLocation();
        String operator = tm.getNetworkOperator();
        if (!(location instanceof GsmCellLocation) || operator == null || operator.length() < 5) {
            return null;
        }
        GsmCellLocation gsm = (GsmCellLocation) location;
        if (gsm.getCid() < 0 || gsm.getLac() < 0) {
            return null;
        }
        CellInfo info = new CellInfo();
        info.cellType = 1;
        info.mcc = operator.substring(0, 3);
        info.mnc = String.valueOf(Integer.parseInt(operator.substring(3)));
        info.lac = String.valueOf(gsm.getLac());
        info.cid = String.valueOf(gsm.getCid());
        return info;
    }

    /**
     * The serving CDMA cell, or null when the phone reports none.
     */
    public static CellInfo getCdmaCellInfo(TelephonyManager tm) {
        CellLocation location = tm.getCellLocation();
        if (!(location instanceof CdmaCellLocation)) {
            return null;
        }
        CdmaCellLocation cdma = (CdmaCellLocation) location;
        if (cdma.getBaseStationId() < 0) {
            return null;
        }
        CellInfo info = new CellInfo();
        info.cellType = 2;
        String operator = tm.getNetworkOperator();
        if (operator != null && operator.length() >= 5) {
            info.mcc = operator.substring(0, 3);
            info.mnc = String.valueOf(Integer.parseInt(operator.substring(3)));
        }
        info.sid = String.valueOf(cdma.getSystemId());
        info.nid = String.valueOf(cdma.getNetworkId());
        info.bid = String.valueOf(cdma.getBaseStationId());
        return info;
    }
}
