/*
 * Interface whose implementations map a tag to one of four heartbeat levels; each level is an enum
 * constant with a fixed int code from 0 to 3.
 */
package com.google.firebase.heartbeatinfo;

/**
 * Tells which {@link HeartBeat} applies to a given tag.
 */
public interface HeartBeatInfo {
  /**
   * Each level carries a fixed int code, returned by getCode().
   */
  enum HeartBeat {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    HeartBeat(int value) {
      this.code = value;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Gets the level for the given tag
   *
   * @param tag lookup tag
   */
  public HeartBeat getHeartBeatCode(String tag);
}
