/*
 * One question-and-answer pair with a position. It is Parcelable so that a Privilege can carry a
 * list of these through createTypedArrayList. The Parcel constructor reads question, answer and
 * position in the order writeToParcel writes them.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权益问答
 */
public class PrivilegeQA implements Parcelable {

    /** 问题 */
    private String question;
    /** 答案 */
    private String answer;
    /** 在同列排序中的位置 */
    private int position;

    /**
     * Leaves both strings null and position at 0.
     */
    public PrivilegeQA() {
    }

    protected PrivilegeQA(Parcel in) {
        question = in.readString();
        answer = in.readString();
        position = in.readInt();
    }

    public static final Creator<PrivilegeQA> CREATOR = new Creator<PrivilegeQA>() {
        @Override
        public PrivilegeQA createFromParcel(Parcel in) {
            return new PrivilegeQA(in);
        }

        @Override
        public PrivilegeQA[] newArray(int size) {
            return new PrivilegeQA[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * position is only stored. The class does not implement Comparable, so ordering entries by it
     * is left to the caller.
     */
    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(question);
        parcel.writeString(answer);
        parcel.writeInt(position);
    }
}
