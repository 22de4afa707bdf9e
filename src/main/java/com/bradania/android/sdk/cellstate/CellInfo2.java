package com.bradania.android.sdk.cellstate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthNr;
import android.telephony.TelephonyManager;

import com.bradania.android.sdk.location.SignalMapping;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell as the SDK reports it, read from a platform CellInfo. Integer.MAX_VALUE marks an
 * unknown number; signals are null when unknown. The four signals per technology are:
 * Lte RSRP, RSRQ, RSSNR, CQI; Nr SS-RSRP, SS-RSRQ, SS-SINR, CSI-RSRP; Wcdma RSCP; Gsm RSSI,
 * bit error rate, timing advance; Cdma dBm, Ec/Io, EVDO SNR; Tdscdma RSCP.
 */
public class CellInfo2 {

    private String technology;
    private boolean registered;
    private long cellId = Integer.MAX_VALUE;
    private int channelNumber = Integer.MAX_VALUE;
    private int lac = Integer.MAX_VALUE;
    private int tac = Integer.MAX_VALUE;
    private int mcc = Integer.MAX_VALUE;
    private int mnc = Integer.MAX_VALUE;
    private String mccString;
    private String mncString;
    private Integer primarySignal, secondarySignal, tertiarySignal, quaternarySignal;

    private CellInfo2() {
    }

    /**
     * All cells the modem reports (needs the location permission); an empty list when none can
     * be read.
     */
    @SuppressLint("MissingPermission")
    public static List<CellInfo> getAllCellInfo(Context context, TelephonyManager telephony) {
        try {
            List<CellInfo> cells = telephony != null ? telephony.getAllCellInfo() : null;
            return cells != null ? cells : new ArrayList<CellInfo>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static List<CellInfo2> getAll(Context context, TelephonyManager telephony) {
        List<CellInfo2> list = new ArrayList<>();
        for (CellInfo info : getAllCellInfo(context, telephony)) {
            CellInfo2 cell = from(info);
            if (cell != null) list.add(cell);
        }
        return list;
    }

    /**
     * The first registered cell, or null.
     */
    public static CellInfo2 getServingCell(List<CellInfo> cells) {
        if (cells == null) return null;
        for (CellInfo info : cells) {
            if (info != null && info.isRegistered()) {
                CellInfo2 cell = from(info);
                if (cell != null) return cell;
            }
        }
        return null;
    }

    public static List<CellInfo2> getNeighbourCells(List<CellInfo> cells) {
        List<CellInfo2> list = new ArrayList<>();
        if (cells == null) return list;
        for (CellInfo info : cells) {
            if (info != null && !info.isRegistered()) {
                CellInfo2 cell = from(info);
                if (cell != null) list.add(cell);
            }
        }
        return list;
    }

    public static CellInfo2 copy(CellInfo2 other) {
        if (other == null) return null;
        CellInfo2 c = new CellInfo2();
        c.technology = other.technology;
        c.registered = other.registered;
        c.cellId = other.cellId;
        c.channelNumber = other.channelNumber;
        c.lac = other.lac;
        c.tac = other.tac;
        c.mcc = other.mcc;
        c.mnc = other.mnc;
        c.mccString = other.mccString;
        c.mncString = other.mncString;
        c.primarySignal = other.primarySignal;
        c.secondarySignal = other.secondarySignal;
        c.tertiarySignal = other.tertiarySignal;
        c.quaternarySignal = other.quaternarySignal;
        return c;
    }

    private static int known(int value) {
        return value == Integer.MAX_VALUE || value == -1 ? Integer.MAX_VALUE : value;
    }

    private static int parse(String value) {
        try {
            return value != null ? Integer.parseInt(value) : Integer.MAX_VALUE;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private void setOperator(String mccStr, String mncStr, int mccInt, int mncInt) {
        mccString = mccStr;
        mncString = mncStr;
        mcc = mccStr != null ? parse(mccStr) : known(mccInt);
        mnc = mncStr != null ? parse(mncStr) : known(mncInt);
    }

    @SuppressWarnings("deprecation")
    private static CellInfo2 from(CellInfo info) {
        if (info == null) return null;
        CellInfo2 c = new CellInfo2();
        c.registered = info.isRegistered();
        boolean p = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        boolean n = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        if (info instanceof CellInfoLte) {
            CellInfoLte cell = (CellInfoLte) info;
            c.technology = "Lte";
            c.cellId = known(cell.getCellIdentity().getCi());
            c.tac = known(cell.getCellIdentity().getTac());
            if (n) c.channelNumber = known(cell.getCellIdentity().getEarfcn());
            c.setOperator(p ? cell.getCellIdentity().getMccString() : null, p ? cell.getCellIdentity().getMncString() : null,
                    cell.getCellIdentity().getMcc(), cell.getCellIdentity().getMnc());
            c.primarySignal = SignalMapping.LteMapping.validRsrp(cell.getCellSignalStrength().getRsrp());
            c.secondarySignal = SignalMapping.LteMapping.validRsrq(cell.getCellSignalStrength().getRsrq());
            c.tertiarySignal = SignalMapping.LteMapping.validRssnr(cell.getCellSignalStrength().getRssnr() / 10);
            c.quaternarySignal = SignalMapping.LteMapping.validCqi(cell.getCellSignalStrength().getCqi());
        } else if (info instanceof CellInfoWcdma) {
            CellInfoWcdma cell = (CellInfoWcdma) info;
            c.technology = "Wcdma";
            c.cellId = known(cell.getCellIdentity().getCid());
            c.lac = known(cell.getCellIdentity().getLac());
            if (n) c.channelNumber = known(cell.getCellIdentity().getUarfcn());
            c.setOperator(p ? cell.getCellIdentity().getMccString() : null, p ? cell.getCellIdentity().getMncString() : null,
                    cell.getCellIdentity().getMcc(), cell.getCellIdentity().getMnc());
            c.primarySignal = SignalMapping.WcdmaMapping.validRscp(cell.getCellSignalStrength().getDbm());
        } else if (info instanceof CellInfoGsm) {
            CellInfoGsm cell = (CellInfoGsm) info;
            c.technology = "Gsm";
            c.cellId = known(cell.getCellIdentity().getCid());
            c.lac = known(cell.getCellIdentity().getLac());
            if (n) c.channelNumber = known(cell.getCellIdentity().getArfcn());
            c.setOperator(p ? cell.getCellIdentity().getMccString() : null, p ? cell.getCellIdentity().getMncString() : null,
                    cell.getCellIdentity().getMcc(), cell.getCellIdentity().getMnc());
            c.primarySignal = SignalMapping.GsmMapping.validRssi(cell.getCellSignalStrength().getDbm());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                c.secondarySignal = SignalMapping.GsmMapping.validBitErrorRate(cell.getCellSignalStrength().getBitErrorRate());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                c.tertiarySignal = SignalMapping.GsmMapping.validTimingAdvance(cell.getCellSignalStrength().getTimingAdvance());
        } else if (info instanceof CellInfoCdma) {
            CellInfoCdma cell = (CellInfoCdma) info;
            c.technology = "Cdma";
            c.cellId = known(cell.getCellIdentity().getBasestationId());
            c.lac = known(cell.getCellIdentity().getNetworkId());
            c.primarySignal = SignalMapping.CdmaMapping.validDbm(cell.getCellSignalStrength().getCdmaDbm());
            c.secondarySignal = SignalMapping.CdmaMapping.validEcio(cell.getCellSignalStrength().getCdmaEcio());
            c.tertiarySignal = SignalMapping.CdmaMapping.validDbm(cell.getCellSignalStrength().getEvdoDbm());
            c.quaternarySignal = SignalMapping.CdmaMapping.validEvdoSnr(cell.getCellSignalStrength().getEvdoSnr());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info instanceof CellInfoNr) {
            CellIdentityNr id = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
            CellSignalStrengthNr signal = (CellSignalStrengthNr) ((CellInfoNr) info).getCellSignalStrength();
            c.technology = "Nr";
            c.cellId = id.getNci() == Long.MAX_VALUE ? Integer.MAX_VALUE : id.getNci();
            c.tac = known(id.getTac());
            c.channelNumber = known(id.getNrarfcn());
            c.setOperator(id.getMccString(), id.getMncString(), Integer.MAX_VALUE, Integer.MAX_VALUE);
            c.primarySignal = SignalMapping.NrMapping.validRsrp(signal.getSsRsrp());
            c.secondarySignal = SignalMapping.NrMapping.validSsRsrq(signal.getSsRsrq());
            c.tertiarySignal = SignalMapping.NrMapping.validSsSinr(signal.getSsSinr());
            c.quaternarySignal = SignalMapping.NrMapping.validRsrp(signal.getCsiRsrp());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info instanceof CellInfoTdscdma) {
            CellIdentityTdscdma id = ((CellInfoTdscdma) info).getCellIdentity();
            c.technology = "Tdscdma";
            c.cellId = known(id.getCid());
            c.lac = known(id.getLac());
            c.channelNumber = known(id.getUarfcn());
            c.setOperator(id.getMccString(), id.getMncString(), Integer.MAX_VALUE, Integer.MAX_VALUE);
            c.primarySignal = SignalMapping.TdscdmaMapping.validRscp(((CellInfoTdscdma) info).getCellSignalStrength().getRscp());
        } else {
            return null;
        }
        return c;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getTechnology() {
        return technology;
    }

    public long getCellId() {
        return cellId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public int getLac() {
        return lac;
    }

    public int getTac() {
        return tac;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public String getMccString() {
        return mccString;
    }

    public String getMncString() {
        return mncString;
    }

    public Integer getPrimarySignal() {
        return primarySignal;
    }

    public Integer getSecondarySignal() {
        return secondarySignal;
    }

    public Integer getTertiarySignal() {
        return tertiarySignal;
    }

    public Integer getQuaternarySignal() {
        return quaternarySignal;
    }

    /**
     * Known values only; the signals are added when withSignals is set.
     */
    public JSONObject toJson(boolean withSignals) {
        JSONObject json = new JSONObject();
        try {
            json.put("Technology", technology);
            json.put("Registered", registered);
            if (cellId != Integer.MAX_VALUE) json.put("CellID", cellId);
            if (channelNumber != Integer.MAX_VALUE) json.put("ChNumber", channelNumber);
            if (lac != Integer.MAX_VALUE) json.put("LAC", lac);
            if (tac != Integer.MAX_VALUE) json.put("TAC", tac);
            if (mcc != Integer.MAX_VALUE) json.put("MCC", mcc);
            if (mnc != Integer.MAX_VALUE) json.put("MNC", mnc);
            if (withSignals) {
                if (primarySignal != null) json.put("Signal1", primarySignal);
                if (secondarySignal != null) json.put("Signal2", secondarySignal);
                if (tertiarySignal != null) json.put("Signal3", tertiarySignal);
                if (quaternarySignal != null) json.put("Signal4", quaternarySignal);
            }
        } catch (Exception ignore) {
        }
        return json;
    }

    @Override
    public String toString() {
        return "CellInfo2" + toJson(true);
    }
}
