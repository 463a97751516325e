package com.prirato.strategy.normal.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** How often the user has done each mission in its current period. */
public class NormalMissionsProgress {
    private List<MissionProgress> mMissionList;

    /** null when json is not a JSON object; the mission list is null when the reply has none. */
    public static NormalMissionsProgress fromJson(String json) {
        try {
            NormalMissionsProgress progress = new NormalMissionsProgress();
            JSONArray missions = new JSONObject(json).optJSONArray("mMissionList");
            // A missing mMissionList leaves the field null, not an empty list, so callers of
            // getMissionList must check for null.
            if (missions != null) {
                progress.mMissionList = new ArrayList<>();
                for (int i = 0; i < missions.length(); i++) {
                    // An entry that is not a JSON object throws JSONException, so one bad entry
                    // makes fromJson return null.
                    progress.mMissionList.add(MissionProgress.fromJson(missions.getJSONObject(i)));
                }
            }
            return progress;
        } catch (JSONException e) {
            return null;
        }
    }

    public List<MissionProgress> getMissionList() {
        return mMissionList;
    }

    @Override
    public String toString() {
        return "NormalMissionsProgress{mMissionList=" + mMissionList + "}";
    }

    /**
     * One mission's progress, read from one entry of mMissionList.
     */
    public static class MissionProgress {
        private String mId;
        private String mName;
        private int mFrequency;
        private int mFrequencyType;
        private int mTimesDone;
        /** When the mission was last done (ms), 0 if never. */
        private long mTimeStamp;

        /**
         * Missing keys read as empty strings and zeros rather than failing, so a mission never
         * done and an entry without mTimeStamp look alike.
         */
        static MissionProgress fromJson(JSONObject json) {
            MissionProgress progress = new MissionProgress();
            progress.mId = json.optString("mId");
            progress.mName = json.optString("mName");
            progress.mFrequency = json.optInt("mFrequency");
            progress.mFrequencyType = json.optInt("mFrequencyType");
            progress.mTimesDone = json.optInt("mTimesDone");
            progress.mTimeStamp = json.optLong("mTimeStamp");
            return progress;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public int getFrequency() {
            return mFrequency;
        }

        public int getFrequencyType() {
            return mFrequencyType;
        }

        public int getTimesDone() {
            return mTimesDone;
        }

        public long getTimeStamp() {
            return mTimeStamp;
        }

        @Override
        public String toString() {
            return "MissionProgress{mId='" + mId + "', mName='" + mName + "', mFrequency=" + mFrequency
                    + ", mFrequencyType=" + mFrequencyType + ", mTimesDone=" + mTimesDone
                    + ", mTimeStamp=" + mTimeStamp + "}";
        }
    }
}
