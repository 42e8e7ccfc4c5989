package com.obtarel.credit.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartFaceAuthClosure extends AroundClosure {
    public StartFaceAuthClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] tempState = state;
        FaceRecognitionActivity.startFaceAuthBody((FaceRecognitionActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }

}
