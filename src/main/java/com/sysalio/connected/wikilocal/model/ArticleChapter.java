package com.sysalio.connected.wikilocal.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chapter extracted from an encyclopedia article.
 */
public class ArticleChapter implements Parcelable, Serializable {
    /**
     * Generated serial UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Replaced by the constructor argument, so the content is null if null is passed in.
     */
    private ArticleChapterContent mArticleChapterContent = new ArticleChapterContent();

    /** The chapter headline. */
    private final String mHeadline;

    /** The level of the chapter in the article hierarchy. */
    private final int mLevel;

    /**
     * Constructor.
     * @param headline Headline of the chapter.
     * @param level Level of the chapter in the article hierarchy (i.e. how deep it's nested).
     * @param chapterContent the chapter content
     */
    public ArticleChapter(String headline, int level, ArticleChapterContent chapterContent) {
        mHeadline = headline;
        mLevel = level;
        // Stored by reference, so additions made through either reference show up in both.
        this.mArticleChapterContent = chapterContent;
    }

//  ----------------------------------------------------------------- adding content and size methods -
    /**
     * @param chapterContent Chapter content (i.e. text, text fragments or list entries).
     */
    public void setArticleChapterContent(String chapterContent) {
        // Each call appends one content line holding this single string.
        this.mArticleChapterContent.addChapterContent(chapterContent);
    }
    /**
     * @param chapterContent Chapter content (i.e. text, text fragments or list entries).
     */
    public void setArticleChapterContent(ArrayList<String> chapterContent) {
        // Appends one content line. The list is copied, so later changes to the argument do not
        // reach the chapter.
        this.mArticleChapterContent.addChapterContent(chapterContent);
    }


	/**
	 * @return the number of chapter elements, either text fragments or list content;
	 */
	public int sizeChapterContent() {
		// Counts content lines, not strings: a line added from a list of three strings counts as
		// one.
		return mArticleChapterContent.size();
	}

//  ----------------------------------------------------------------------------- getter methods -
	/**
     * @return the chapter content (i.e. text, text fragments and list entries).
     */
    public ArticleChapterContent getArticleChapterContent() {
        return mArticleChapterContent;
    }
	/**
	 * @return The chapter headline.
	 */
	public String getChapterHeadline() {
		return mHeadline;
	}

//  ------------------------------------------------------------------------------------ level methods -
	/**
	 * Returns the current level of this chapter.
	 *
	 * @return the level of this chapter as int value
	 */
	public int getLevel() {
		return mLevel;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    //  ------------------------------------------------------------------------------------------------- string -
    @Override
    public String toString() {
        // If building the text runs out of memory, the method returns the empty string.
        String output = "";
        try {
            output = "ArticleChapter [mChapterContent=" + mArticleChapterContent + ", mHeadline=" + mHeadline + ", mLevel=" + mLevel + "]";
        } catch (OutOfMemoryError e) {
        }
        return output;
    }
    //  ---------------------------------------------------------------------------------------------------- Parcelable -
    /** The creator constant. */
   public static final Parcelable.Creator<ArticleChapter> CREATOR = new Parcelable.Creator<ArticleChapter>() {
       @Override
       public ArticleChapter createFromParcel(Parcel source) {

           // The read order must match writeToParcel: headline, level, content.
           String headline = source.readString();
           int level = source.readInt();
           ArticleChapterContent articleChapterContent = (ArticleChapterContent) source.readSerializable();

           return new ArticleChapter(headline, level, articleChapterContent);
       }

       @Override
       public ArticleChapter[] newArray(int size) {
           return new ArticleChapter[size];
       }
   };

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeToParcel(Parcel destination, int flag) {
       destination.writeString(mHeadline);
       destination.writeInt(mLevel);
       // The content is written as one Serializable value, so its own Parcelable methods are not
       // used here.
       destination.writeSerializable(mArticleChapterContent);
    }
}
