/*
 * Holds the function id that AccountParser.parseFunKey reads from the funKey object's funID entry.
 */
package com.velrodor.third.manager.a;

/**
 * 证券Key信息
 */
public class FunKey {
    public String funId;
}
