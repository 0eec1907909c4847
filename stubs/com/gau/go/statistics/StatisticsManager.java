// Stand-in for the GO statistics service (outside code): uploads nothing, logs each record.
package com.gau.go.statistics;

import android.content.Context;
import android.util.Log;

public class StatisticsManager {
    private static StatisticsManager instance;

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void uploadStaticData(int logId, int funId, String data) {
        Log.d("StatisticsManager", logId + "/" + funId + ": " + data);
    }
}
