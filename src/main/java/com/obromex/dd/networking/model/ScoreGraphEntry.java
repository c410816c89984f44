/*
 * Immutable holder for one point of a score graph: a month number, a numeric score and grade text,
 * set once by the constructor and only read through getters afterwards.
 */
package com.obromex.dd.networking.model;

/**
 * One month of the score graph.
 */
public class ScoreGraphEntry {
    private int month;
    private int score;
    private String grade;

    public ScoreGraphEntry(int month, int score, String grade) {
        this.month = month;
        this.score = score;
        this.grade = grade;
    }

    public int getMonth() {
        return month;
    }

    public int getScore() {
        return score;
    }

    public String getGrade() {
        return grade;
    }
}
