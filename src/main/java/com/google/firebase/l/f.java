package com.google.firebase.l;

/**
 * Tells which {@link a} applies to a given tag.
 */
public interface f {
  /**
   * Each level carries a fixed int code, returned by a().
   */
  enum a {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int k;

    a(int value) {
      this.k = value;
    }

    public int a() {
      return k;
    }
  }

  /**
   * Gets the level for the given tag
   *
   * @param tag lookup tag
   */
  public a a(String tag);
}
