/*
 * Tells LoaderHandler how to treat the loading indicator; only FULL_LOADING shows it.
 */
package com.eldevan.picc.network;

/**
 * @Desc 网络加载时的显示类型 
 */
public enum URLLoadingState {
  NO_SHOW,
  FULL_LOADING,
  TOAST,
  N0_LAYOUT
}
