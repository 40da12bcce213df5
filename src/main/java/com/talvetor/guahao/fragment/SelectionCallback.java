/*
 * Callback given the chosen position and the entrance it was chosen from.
 */
package com.talvetor.guahao.fragment;

/**
 * 选择回调接口
 */
public interface SelectionCallback {

    public void onItemSelected(String entrance, int position);
}
