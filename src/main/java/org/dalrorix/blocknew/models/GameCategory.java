/*
 * GameCategory holds a game category's name, icon, description, tick limits, background images and
 * a large set of colour strings for the game's screens. A subset of these fields crosses an
 * Android parcel after the Model base fields, written and read in the same order. The share
 * settings are kept as private JSON text and reached only through getShare_config, which parses
 * that text on each call and returns one ShareConfig chosen at random, or null when there is none.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

public class GameCategory extends Model {

    public static final Parcelable.Creator<GameCategory> CREATOR = new Parcelable.Creator<GameCategory>() {
        public GameCategory createFromParcel(Parcel source) {
            return new GameCategory(source);
        }

        public GameCategory[] newArray(int size) {
            return new GameCategory[size];
        }
    };

    public String name;//名称
    public String icon;//图标
    public String description;//描述
    public int max_wait_tick;//最大等待时间
    public int max_play_tick;//比赛时间
    public String background_image;//背景图片

    /**
     * Raw JSON text for a list of ShareConfig entries; it stays private and is read through
     * getShare_config, which parses it again on every call.
     */
    private String share_config;
    public String bac_image;//主页闯关背景
    public String color_myintegral_bac; //我的成绩背景

    public String color_joinbtn_content;//主页闯关按钮文字色
    public String color_joinbtn_bac;//主页闯关按钮背景色

    //待机页
    public String color_timer_bac;//倒计时背景
    public String color_timer_layer;//倒计时边框色
    public String color_timer_content;//倒计时文字色

    //答题区域
    public String color_answer_area_bac;//答题区底色
    public String color_answer_select;//答案选中背景色


    //答题按钮
    public String color_answerbtn_layer;//边框色
    public String color_answerbtn_content;//答题按钮文字色

    //分享结果
    public String color_result_share_bac;//分享结果颜色
    public String color_result_share_content1;//分享结果文字色
    public String color_result_share_content2;//累计正确数字颜色

    //我的成绩
    public String color_myintegral_content1;//我的成绩文字色
    public String color_myintegral_content2;//累计正确数字色

    //玩家数量
    public String color_player_number;//玩家数量文字色

    //逃出页面
    public String color_exit_layer;//逃出边框色
    public String color_exit_content;//逃出按钮文字色

    //答题正确错误
    public String color_answer_weida;//审题答案色
    public String color_answer_right;//答案正确色
    public String color_answer_wrong;//答案错误色

    public String color_alert_bac;//警告窗背景
    public String color_alert_layer;//警告窗边框色
    public String color_alert_content;//警告窗文字色

    public GameCategory() {
    }

    /**
     * Only the nine fields read here travel through a parcel, in this order; a field added to it
     * must be written and read at the same position in both methods.
     */
    public GameCategory(Parcel in) {
        super(in);

        name = in.readString();
        icon = in.readString();
        description = in.readString();
        max_wait_tick = in.readInt();
        max_play_tick = in.readInt();
        background_image = in.readString();
        share_config = in.readString();
        bac_image = in.readString();
        color_answer_area_bac = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeInt(max_wait_tick);
        dest.writeInt(max_play_tick);
        dest.writeString(background_image);
        dest.writeString(share_config);
        dest.writeString(bac_image);
        dest.writeString(color_answer_area_bac);
    }

    @Override
    public String toString() {
        return "GameCategory{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Parses share_config as a JSON array and picks one entry with a fresh Random, so repeated
     * calls may return different entries; with three entries the index is 0, 1 or 2. A null
     * string, a JSON null or an empty array gives null, and malformed JSON makes Gson throw.
     */
    public ShareConfig getShare_config() {
        Gson gson = new Gson();
        List<ShareConfig> shareConfigList = gson.fromJson(share_config, new TypeToken<List<ShareConfig>>() {
        }.getType());
        if (shareConfigList != null && shareConfigList.size() > 0) {
            return shareConfigList.get(new Random().nextInt(shareConfigList.size()));
        }

        return null;
    }
}
