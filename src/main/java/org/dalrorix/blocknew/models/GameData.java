/*
 * GameData holds one quiz question with its right answer and a list of wrong ones, carries them
 * through an Android parcel after the Model base fields, and builds the shown answer list by
 * placing the right answer at a random position among the wrong ones.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameData extends Model {

    public static final Parcelable.Creator<GameData> CREATOR = new Parcelable.Creator<GameData>() {
        public GameData createFromParcel(Parcel source) {
            return new GameData(source);
        }

        public GameData[] newArray(int size) {
            return new GameData[size];
        }
    };

    public String question;
    public String right_answer;
    public List<String> wrong_answers;
    
    public GameData() {
    }

    public GameData(Parcel in) {
        super(in);

        question = in.readString();
        right_answer = in.readString();
        wrong_answers = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(question);
        dest.writeString(right_answer);
        dest.writeList(wrong_answers);
    }

    /**
     * Copies wrong_answers and inserts the right answer at an index from 0 to size inclusive: with
     * three wrong answers, index 1 puts it second and index 3 appends it last. Each call draws a
     * new position, so a caller should keep the returned list; wrong_answers must not be null.
     */
    public List<String> getAnswers() {
        List<String> answers = new ArrayList<>();
        Random random = new Random();

        answers.addAll(wrong_answers);

        int index = random.nextInt(wrong_answers.size() + 1);
        if (wrong_answers.size() == index) {
            answers.add(right_answer);
        } else {
            answers.add(index, right_answer);
        }

        return answers;
    }
}
