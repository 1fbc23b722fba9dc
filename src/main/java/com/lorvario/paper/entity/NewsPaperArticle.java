/*
 * Holds one article as listed in a paper, filled from JSON by NewsPaperArticleParser and carried
 * between components as a Parcel. writeToParcel and the package-private Parcel constructor,
 * reached through NewsPaperArticleCreator as CREATOR, visit the same nineteen fields in the same
 * order; reviewNum, bull, bear and extraCount are not among them, so after a round trip they read
 * back as 0.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class NewsPaperArticle implements Parcelable, JsonEntity {

	/**
	 * 报刊所属用户的头像
	 */
	public String headUrl;

	public long articleId;

	/** 报纸的名字 */
	public String paperName;

	/** 文章的创建时间 */
	public String articleCreateTime;

	/** 文章的标题 */
	public String articleTitle;

	/** 订阅 */
	public String subscribe;

	/** 文章是保存在哪个报纸中的报纸ID */
	public long paperId;

	/** 原创文章标示 */
	public int isOriginal;

	/** 原来的文章内容的网页路径 */
	public String sourceArticleView;

	/** 资讯内容 */
	public String articleContent;

	/** 报纸介绍 */
	public String paperIntroduction;

	/** 用户ID */
	public String userId;
	
	/**
	 * 是否置顶
	 */
	public int isTop;
	
	/**
	 * 原来的报纸名字
	 */
	public String sourcePaperName;
	
	/**
	 * 报纸所属人名称
	 * */
	public String userName;
	
	/**
	 * rssId 【文章的来源】
	 */
	public int rssId;
	
	public long tableId;
	
	/**
	 * Boxed so that an id missing from the JSON stays null instead of 0.
	 */
	public Long paperRelArticleId;
	
	/** 排序号 */
	public long sortNum;
	
	public int reviewNum;
	
	/**文章的看涨量*/
	public int bull;
	
	/**文章的看跌量*/
	public int bear;

	public int extraCount;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every write here pairs with a read at the same position in the Parcel constructor; a Parcel
	 * keeps no field names, so a mismatch shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, headUrl);
		
		dest.writeLong(articleId);
		ParcelUtil.writeString(dest, paperName);

		ParcelUtil.writeString(dest, articleCreateTime);

		ParcelUtil.writeString(dest, articleTitle);

		ParcelUtil.writeString(dest, subscribe);

		dest.writeLong(paperId);

		dest.writeInt(isOriginal);

		ParcelUtil.writeString(dest, sourceArticleView);

		ParcelUtil.writeString(dest, articleContent);

		ParcelUtil.writeString(dest, paperIntroduction);

		ParcelUtil.writeString(dest, userId);

		dest.writeInt(isTop);

		ParcelUtil.writeString(dest, sourcePaperName);

		ParcelUtil.writeString(dest, userName);

		dest.writeInt(rssId);

		dest.writeLong(tableId);

		// The boxed Long is written as a value here so that null is kept.
		dest.writeValue(paperRelArticleId);

		dest.writeLong(sortNum);
		
	}

	/**
	 * Package-private, so outside this package instances come from a Parcel only through CREATOR.
	 */
	NewsPaperArticle(Parcel in) {
		headUrl = ParcelUtil.readString(in);
		articleId = in.readLong();
		paperName = ParcelUtil.readString(in);
		articleCreateTime = ParcelUtil.readString(in);
		articleTitle = ParcelUtil.readString(in);
		subscribe = ParcelUtil.readString(in);
		paperId = in.readLong();
		isOriginal = in.readInt();
		sourceArticleView = ParcelUtil.readString(in);
		articleContent = ParcelUtil.readString(in);
		paperIntroduction = ParcelUtil.readString(in);
		userId = ParcelUtil.readString(in);
		isTop = in.readInt();
		sourcePaperName = ParcelUtil.readString(in);
		userName = ParcelUtil.readString(in);
		rssId = in.readInt();
		tableId = in.readLong();
		// readValue returns Object, hence the cast; it yields null when writeToParcel wrote a null
		// Long.
		paperRelArticleId = (Long) in.readValue(Long.class.getClassLoader());
		sortNum = in.readLong();
		
	}
	
	public NewsPaperArticle() {
		super();
	}
	
	/**
	 * Lists every parceled field except sortNum.
	 */
	@Override
	public String toString() {
		return "NewsPaperArticle [headurl=" + headUrl + ", articleId="
				+ articleId + ", paperName=" + paperName
				+ ", articleCreateTime=" + articleCreateTime + ", articleTitle="
				+ articleTitle + ", subscribe=" + subscribe + ", paperId="
				+ paperId + ", isOriginal=" + isOriginal
				+ ", sourceArticleView=" + sourceArticleView
				+ ", articleContent=" + articleContent + ", paperIntroduction="
				+ paperIntroduction + ", userId=" + userId + ", isTop=" + isTop
				+ ", sourcePaperName=" + sourcePaperName + ", userName="
				+ userName + ", rssId=" + rssId + ", tableId=" + tableId
				+ ", paperRelArticleId=" + paperRelArticleId + "]";
	}



	/**
	 * Android looks up this static field by name to rebuild articles from a Parcel.
	 */
	public static final Parcelable.Creator<NewsPaperArticle> CREATOR = new NewsPaperArticleCreator();
	
}
