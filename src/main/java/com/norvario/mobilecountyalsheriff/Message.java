/*
 * Carries one parsed feed item from SourceParser to the code that shows it: getters and setters
 * with no checks, where object fields stay null and numeric ones 0 until a parser sets them.
 */
package com.norvario.mobilecountyalsheriff;

import java.util.ArrayList;

/**
 * One item read by SourceParser. Which fields a source type fills, and what it packs into the
 * general ones (content, enclosure, dateString), is told at each of SourceParser's parsers.
 */
public class Message {

	private String title;
	private String description;
	private String link;
	/**
	 * TwitterActivity.load passes this to TwitterItem as the tweet id, with description as the
	 * tweet's text and author as its author.
	 */
	private String content;
	private String enclosure;
	private String author;
	/**
	 * The Twitter screen shows this text as the tweet's date exactly as it stands, without parsing
	 * it.
	 */
	private String dateString;
	private int dateInt;
	private String address;
	private String email;
	private String phone;
	private String fax;
	private String jobTitle;
	/**
	 * Latitude and longitude default to 0.0, so an item with no position cannot be told from one
	 * at 0,0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Null until setImages runs, so a caller that iterates it must check for null first.
	 */
	private ArrayList<String> images;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEnclosure() {
		return enclosure;
	}

	public void setEnclosure(String enclosure) {
		this.enclosure = enclosure;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public int getDateInt() {
		return dateInt;
	}

	public void setDateInt(int dateInt) {
		this.dateInt = dateInt;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the stored list itself, so a change made through it changes this Message too.
	 */
	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
}
