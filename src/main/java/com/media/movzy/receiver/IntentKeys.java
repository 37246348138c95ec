/*
 * Names the Intent extra and action keys as shared string constants, so that senders and receivers
 * of those Intents use identical spellings. Most are plain lowercase words, but a few, such as the
 * TT keys, keep mixed case, and the exact value must match on both sides.
 */
package com.media.movzy.receiver;

public interface IntentKeys {
  String NO_ADS = "noads";
  String INTER_URL = "interurl";
  String URL = "url";

  String PLAY_MTYPE = "playmtype";
  String PLAY_TT = "playTT";
  String FLIXER_TT = "flixerTT";
  String HOME_MTYPE = "homemtype";
  String HOME_TT = "homeTT";
  String FLAG = "flag";
  String PID = "pid";
  String SID = "sid";
  String SONG_NAME = "songname";
  String WORD = "word";
  /**
   * Holds the same value as URL, so both constants read and write one and the same extra.
   */
  String URL_ALT = "url";
  String MID = "mid";
  String MNAME = "mname";
  String TT_ID = "TTid";
  String TT_EPS = "TTeps";
  String TT_NAME = "TTname";
  String JOB_ID = "jobid";
  String TEXT = "text";
  String TYPE = "type";
  String PUSH_TYPE = "push_type";
  String MAIN_PAGE = "mainpage";
  String PLAY_LIST = "playlist";
  String PLAY_SONG = "playsong";
  String MSG_BOX = "msgbox";
  String SEARCH_RESULT = "searchresult";
  String SEARCH = "search";
  String OFFLINE_AUDIO = "offlineaudio";
  String OFFLINE_VIDEO = "offlinevideo";
  String RECENTLY = "recently";
  String FAVORITE = "favorite";

  String SIGN_UP = "signup";
}
