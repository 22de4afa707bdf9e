package com.bradania.android.sdk.providers.signal;

import android.util.SparseIntArray;

import com.bradania.android.sdk.cellstate.CellInfo2;

import java.util.List;

/**
 * Poor dominance: no cell clearly stronger than its neighbours, which makes the phone hop
 * between cells.
 */
public class SignalStrengthReporter {

    /**
     * Margin in dB within which a neighbour of the same technology competes with the serving
     * cell.
     */
    private static final int MARGIN_DB = 6;

    /**
     * Counts one sample under the number of neighbours whose primary signal lies within 6 dB of
     * the serving cell's; samples with a dominant serving cell (no such neighbour) or without a
     * serving signal are not counted.
     */
    public static void recordPoorDominance(List<CellInfo2> cells, SparseIntArray map) {
        if (cells == null || map == null) return;

        CellInfo2 serving = null;
        for (CellInfo2 cell : cells) {
            if (cell.isRegistered()) {
                serving = cell;
                break;
            }
        }
        if (serving == null || serving.getPrimarySignal() == null) return;

        int competitors = 0;
        for (CellInfo2 cell : cells) {
            if (cell == serving || cell.getPrimarySignal() == null) continue;
            if (serving.getTechnology() != null && !serving.getTechnology().equals(cell.getTechnology())) continue;
            if (cell.getPrimarySignal() >= serving.getPrimarySignal() - MARGIN_DB) competitors++;
        }

        if (competitors > 0) {
            synchronized (map) {
                map.put(competitors, map.get(competitors, 0) + 1);
            }
        }
    }
}
