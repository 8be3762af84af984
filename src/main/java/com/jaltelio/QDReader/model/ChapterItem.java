package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 章节对象. It travels in intents ("Chapter", "ChapterList"), so every field is written to the
 * parcel in declaration order and read back in the same order.
 */
public final class ChapterItem implements Parcelable {
	public int chapterId;
	public String chapterName;
	public int bookId;
	public long userId;
	public int volumeIndex;
	public String volumeCode;
	public int position;
	public long updateTime;
	public int wordCount;
	public long uniqueId;
	public int pageNum;
	/** 1 for a VIP chapter, which is bought before it is read. */
	public int vipFlag;
	/** 1 once the user has bought this VIP chapter. */
	public int isBought;
	/** 0 not downloaded, 1 downloaded, 2 VIP content cached (with size). */
	public int state;
	public long size;
	/** The book's last update time, stamped on the chapter while it downloads. */
	public long timeStamp;
	public String filePath;

	public ChapterItem() {
	}

	private ChapterItem(Parcel in) {
		chapterId = in.readInt();
		chapterName = in.readString();
		bookId = in.readInt();
		userId = in.readLong();
		volumeIndex = in.readInt();
		volumeCode = in.readString();
		position = in.readInt();
		updateTime = in.readLong();
		wordCount = in.readInt();
		uniqueId = in.readLong();
		pageNum = in.readInt();
		vipFlag = in.readInt();
		isBought = in.readInt();
		state = in.readInt();
		size = in.readLong();
		timeStamp = in.readLong();
		filePath = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(chapterId);
		out.writeString(chapterName);
		out.writeInt(bookId);
		out.writeLong(userId);
		out.writeInt(volumeIndex);
		out.writeString(volumeCode);
		out.writeInt(position);
		out.writeLong(updateTime);
		out.writeInt(wordCount);
		out.writeLong(uniqueId);
		out.writeInt(pageNum);
		out.writeInt(vipFlag);
		out.writeInt(isBought);
		out.writeInt(state);
		out.writeLong(size);
		out.writeLong(timeStamp);
		out.writeString(filePath);
	}

	public static final Parcelable.Creator<ChapterItem> CREATOR = new Parcelable.Creator<ChapterItem>() {
		@Override
		public ChapterItem createFromParcel(Parcel in) {
			return new ChapterItem(in);
		}

		@Override
		public ChapterItem[] newArray(int size) {
			return new ChapterItem[size];
		}
	};
}
