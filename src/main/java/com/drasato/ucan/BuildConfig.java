package com.drasato.ucan;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
