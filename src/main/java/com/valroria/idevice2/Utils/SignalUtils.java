/*
 * Reads the device's cell signal strength in dBm from TelephonyManager's list of all cells. It
 * returns 0 when coarse location permission is missing or the telephony service is unavailable,
 * and -1 when the list is null or holds no GSM, CDMA, WCDMA or LTE entry.
 */
package com.valroria.idevice2.Utils;

import android.Manifest;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

public class SignalUtils {

    public static int getMobileDbm(Context context) {
        // Starts at -1 so that this result survives when no cell in the list matches a handled
        // type.
        int dbm = -1;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return 0;
        }
        if (telephonyManager == null) {
            return 0;
        }
        //获取所有信息
        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
        if (cellInfoList != null) {
            // Each matching cell overwrites dbm, so with several cells the last GSM, CDMA, WCDMA
            // or LTE entry in list order wins.
            for (final CellInfo info : cellInfoList) {
                if (info instanceof CellInfoGsm) {
                    dbm = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
                } else if (info instanceof CellInfoCdma) {
                    dbm = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
                } else if (info instanceof CellInfoWcdma) {
                    dbm = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
                } else if (info instanceof CellInfoLte) {
                    dbm = ((CellInfoLte) info).getCellSignalStrength().getDbm();
                }
            }
        }
        return dbm;
    }

}
