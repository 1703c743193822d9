/*
 * Holds an encyclopedia article: headline and location from the superclass, plus author, source
 * URL, image URL, chapters and short description lines, all supplied through a Builder whose
 * required values are location and headline. The string and location fields are final, while the
 * two lists are kept by reference and returned as they are by their getters. Equality and hashing
 * use only the headline and the source URL. An article can pass through an Android Parcel, written
 * in a fixed field order that CREATOR reads back and feeds into the Builder, and can also go
 * through Java serialization.
 */
package com.sysalio.connected.wikilocal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An article extracted from an encyclopedia.
 */
public class Article extends AbstractArticle2 implements Parcelable, Serializable {
    /**
     * Generated serial UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Replaced in the constructor by the builder's value, which stays null unless
     * withShortDescription was called; EMPTY_ARTICLE, for one, ends up with null here and in
     * mChapters.
     */
    private ArrayList<String> mShortDescription = Lists.newArrayList();

    /** Empty article. */
    public static final Article EMPTY_ARTICLE = new Article.Builder(MapLocation2.ERROR_LOCATION, "").withAuthor("").withImageUrl("").withSourceUrl("").build();

    /**
     * Likewise replaced by the builder's chapters, so getChapters() may return null; the list
     * adapters check for null before indexing into it.
     */
    private ArrayList<ArticleChapter> mChapters = Lists.newArrayList();

    private final String mAuthor;
    private final String mSourceUrl;
    private final String mImageUrl;

    /**
     * Stores the builder's lists by reference, so the caller's list and the article share one
     * object.
     */
    private Article(Article.Builder builder) {
        super(builder.location, builder.headline);
        this.mShortDescription = builder.shortDescription;
        this.mChapters = builder.chapters;
        this.mAuthor = builder.author;
        this.mSourceUrl = builder.sourceUrl;
        this.mImageUrl = builder.imageUrl;
    }

    /**
     * Only location and headline are required; neither is checked for null, and every optional
     * value the caller skips reaches the article as null.
     */
    public static class Builder {
        // Required parameters
        private final String headline;
        private final MapLocation2 location;
        // Optional parameters - initialized to default values
        private String author = null;
        private String sourceUrl = null;
        private String imageUrl = null;
        private ArrayList<ArticleChapter> chapters = null;
        private ArrayList<String> shortDescription = null;

        /**
         * Builder pattern, mandatory values.
         * @param location
         * @param headline
         */
        public Builder(MapLocation2 location, String headline) {
            this.location = location;
            this.headline = headline;
        }

        /**
         * Builder for mandatory and optional values' initialisation.
         * @param value
         * @return the instance of this builder.
         */
        public Article.Builder withAuthor(String value) {
            this.author = value;
            return this; }

        /**
         * Builder for mandatory and optional values' initialisation.
         * @param value
         * @return the instance of this builder.
         */
        public Article.Builder withShortDescription(ArrayList<String> value) {
            this.shortDescription = value;
            return this; }

        /**
         * Build method.
         * @return the instance of article.
         */
        public Article build() {return new Article(this); }

        /**
         * Builder for mandatory and optional values' initialisation.
         * @param value
         * @return the instance of this builder.
         */
        public Article.Builder withSourceUrl(String value) {
            this.sourceUrl = value;
            return this; }

        /**
         * Builder for mandatory and optional values' initialisation.
         * @param value
         * @return the instance of this builder.
         */
        public Article.Builder withChapters(ArrayList<ArticleChapter> value) {
            this.chapters = value;
            return this; }

        /**
         * Builder for mandatory and optional values' initialisation.
         * @param value
         * @return the instance of this builder.
         */
        public Article.Builder withImageUrl(String value) {
            this.imageUrl = value;
            return this; }
}

//  ------------------------------------------------------------------------------------------------- getter methods -
 /**
     * @return the mShortDescription
     */
    public ArrayList<String> getShortDescription() {
        return mShortDescription;
    }


    /**
     * @return the mChapters
     */
    public ArrayList<ArticleChapter> getChapters() {
        return mChapters;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int describeContents() {

    // No file descriptors are written to the parcel, so no content flags are reported.
    return 0;
    }

    /**
     * @return the mAuthor
     */
    public String getAuthor() {
        return mAuthor;
    }

    /**
     * @return the mSourceUrl
     */
    public String getSourceUrl() {
        return mSourceUrl;
    }

    /**
     * @return the mImageUrl
     */
    public String getImageUrl() {
        return mImageUrl;
    }

//  ----------------------------------------------------------------------------------------------- equals methods -
    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(Object o) {
        // Equality takes the headline check from the superclass plus the source URL; location,
        // author, image URL and chapters are ignored. Example: two articles both headed "Tower"
        // with the same source URL but different locations are equal.
        if (this == o) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (!(o instanceof Article)) {
            return false;
        }
        Article other = (Article) o;
        // Two null source URLs count as equal.
        if (mSourceUrl == null) {
            if (other.mSourceUrl != null) {
                return false;
            }
        } else if (!mSourceUrl.equals(other.mSourceUrl)) {
            return false;
        }
        return true;
    }

//  ------------------------------------------------------------------------------------------ hashcode and string -
   /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Builds on the superclass hash of the headline, so articles that are equal under equals()
        // get equal hashes.
        int result = super.hashCode();
        result = prime * result + ((mSourceUrl == null) ? 0 : mSourceUrl.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        // Prints every chapter through its own toString, which includes the full chapter content.
        return "Article [getLocation()=" + getLocation() + ", getHeadline()=" +
                                                      getHeadline() + ", mShortDescription=" +
                                           mShortDescription + ", mChapters=" + mChapters +
                                                                     ", mAuthor=" + mAuthor +
                                                                ", mSourceUrl=" + mSourceUrl +
                                                                  ", mImageUrl=" + mImageUrl + "]";
    }

//  ---------------------------------------------------------------------------------------------------- Parcelable -
   /** The creator constant. */
   public static final Parcelable.Creator<Article> CREATOR = new Creator<Article>() {
       @Override
       public Article createFromParcel(Parcel source) {

           // readTypedList fills an existing list, so it must be created beforehand.
           ArrayList<ArticleChapter> chapters = Lists.newArrayList();
           // This placeholder is replaced by whatever readSerializable returns below.
           ArrayList<String> shortDescription = Lists.newArrayList();

           // Reads must follow the exact order of writeToParcel: location, headline, author,
           // source URL, image URL, chapters, short description. The MapLocation2 class loader
           // lets readParcelable find that class's CREATOR.
           MapLocation2 location = source.readParcelable(MapLocation2.class.getClassLoader());
           String headline = source.readString();
           String author = source.readString();
           String sourceUrl = source.readString();
           String imageUrl = source.readString();
           source.readTypedList(chapters, ArticleChapter.CREATOR);
           // A null list written by writeSerializable comes back as null.
           shortDescription = (ArrayList<String>) source.readSerializable();

           return new Article.Builder(location, headline).withAuthor(author)
                                                         .withSourceUrl(sourceUrl)
                                                         .withImageUrl(imageUrl)
                                                         .withChapters(chapters)
                                                         .withShortDescription(shortDescription)
                                                         .build();
       }

       @Override
       public Article[] newArray(int size) {
           return new Article[size];
       }
   };

   /**
    * {@inheritDoc}
  */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
       // Any change to this write order must be mirrored in CREATOR.createFromParcel, or values
       // are read into the wrong fields.
       dest.writeParcelable(getLocation(), 0);
       dest.writeString(getHeadline());
       dest.writeString(mAuthor);
       dest.writeString(mSourceUrl);
       dest.writeString(mImageUrl);
       // Each chapter is written with its own writeToParcel, matching ArticleChapter.CREATOR on
       // the reading side.
       dest.writeTypedList(mChapters);
       dest.writeSerializable(mShortDescription);

  }
}
