/*
 * Holds a chapter's content as a list of lines, each line itself a list of strings. A single
 * string becomes a one-element line, and a given list is copied into a new line, so later changes
 * to the caller's list do not reach it. Parcelling writes the whole object as one Serializable and
 * reads it back through the copy constructor.
 */
package com.sysalio.connected.wikilocal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The content of an {@link ArticleChapter}.
 */
public class ArticleChapterContent extends ArrayList<ArrayList<String>> implements Parcelable, Serializable {

    /**
    * Serial UID.
    */
   private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public ArticleChapterContent() { }


    /**
     * alternate constructor.
     * @param collection a ArrayList<ArrayList<String>> to initialise the new object.
     */
    ArticleChapterContent(ArrayList<ArrayList<String>> collection) {
        this.addAll(collection);
    }

    /**
     * @param chapterContent description to set.
     */
    public void addChapterContent(String chapterContent) {
        // Example: addChapterContent("Intro") adds the line ["Intro"] and raises size() by one.
        ArrayList<String> contentLine = new ArrayList<String>(Arrays.asList(chapterContent));
        this.add(contentLine);
    }

    /**
     * @param chapterContent description to set.
     */
    public void addChapterContent(ArrayList<String> chapterContent) {
        ArrayList<String> contentLine = new ArrayList<String>(chapterContent);
        this.add(contentLine);
    }

    /**
    * {@inheritDoc}.
    */
    @Override
   public int describeContents() {
       return 0;
   }

    /**
   * The creator constant.
   */
  public static final Creator<ArticleChapterContent> CREATOR = new Creator<ArticleChapterContent>() {
      @Override
      public ArticleChapterContent createFromParcel(Parcel source) {

          // The deserialized lines are added to a fresh instance with addAll, so the inner line
          // lists are shared rather than copied.
          return new ArticleChapterContent((ArrayList<ArrayList<String>>) source.readSerializable());
      }

      @Override
      public ArticleChapterContent[] newArray(int size) {
          return new ArticleChapterContent[size];
      }
  };

  /**
  * {@inheritDoc}.
  */
  @Override
  public void writeToParcel(Parcel destination, int flag) {
      destination.writeSerializable(this);
}
}
