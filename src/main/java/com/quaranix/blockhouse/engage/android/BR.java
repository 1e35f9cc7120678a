package com.quaranix.blockhouse.engage.android;

/**
 * Ids of the data-binding variables of the app's layouts, for setVariable and the mapper's
 * convertBrIdToString. The numbers are those the binding classes notify.
 */
public class BR {
  public static final int _all = 0;
  public static final int emptyText = 1;
  public static final int title = 4;
  public static final int subtitle = 12;
  public static final int searchItem = 27;
  public static final int viewModel = 30;
  public static final int uiModel = 31;
  public static final int user = 32;
}
