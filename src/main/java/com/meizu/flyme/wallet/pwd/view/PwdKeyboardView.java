/*
 * Builds a password of at most six digits from keypad presses. The view registers itself as its
 * parent's number listener. Each digit or delete that changes the stored list sends the full list,
 * as a new int array, to PwdEnterListener.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

public class PwdKeyboardView extends KeyboardView implements KeyboardView.NumEnterListener{
    private PwdEnterListener mPwdListener;
    private List<Integer> mPwdList = new LinkedList<>();

    public PwdKeyboardView(Context context) {
        this(context, null);
    }

    public PwdKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdKeyboardView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    private void init(){
        // This goes to the parent's setter because this class's own override throws; it runs after
        // the parent constructor has set up the keypad.
        super.setEnterListener(this);
    }

    public void setEnterListener(NumEnterListener listener) {
        throw new IllegalArgumentException("cant call this method!");
    }

    public void setPwdEnterListener(PwdEnterListener listener) {
        mPwdListener = listener;
    }

    @Override
    public void onEnter(int num) {
        // The parent reports the delete key, and the blank cell, as -1.
        boolean isDeleteItem = num < 0;
        if(isDeleteItem){
            // Delete on an empty list is ignored and sends no notification.
            if(mPwdList.size() > 0) {
                mPwdList.remove(mPwdList.size() - 1);
                notifyChange();
            }
        }else{
            // A seventh digit is dropped without notifying the listener.
            if(mPwdList.size() < 6){
                mPwdList.add(num);
                notifyChange();
            }
        }
    }

    /**
     * A new array is built on each change; with no listener the list is still updated, but nothing
     * is sent.
     */
    private void notifyChange(){
        if(mPwdListener != null){
            int size = mPwdList.size();
            int[] result = new int[size];
            for(int i=0;i<size;i++){
                result[i] = mPwdList.get(i);
            }
            mPwdListener.onEnter(result);
        }
    }

    public void resetPwd(){
        // Notifies even when the list was already empty, so listeners always get an empty array
        // after a reset.
        mPwdList.clear();
        notifyChange();
    }

    public interface PwdEnterListener{
        void onEnter(int[] res);
    }
}
