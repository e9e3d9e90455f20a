package com.norvario.mobilecountyalsheriff;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One booking from the who's-in-jail feed. Text fields start as "" so that sorting and joining
 * never meet a null; image stays null until the feed gives one.
 */
public class Inmate {

	/**
	 * The pattern of the feed's booking date, read in the device's time zone.
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private int viewType = 0;
	private String firstName = "";
	private String middleName = "";
	private String lastName = "";
	private String fullName = "";
	private String date = "";
	private long epochTime = 0;
	private String streetNumber = "";
	private String streetName = "";
	private String city = "";
	private String state = "";
	private String zip = "";
	private String fullAddress = "";
	private String image;
	private String charges = "";

	public int getViewType() {
		return viewType;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * "First Middle Last" from the parts that were set; a missing part leaves no extra space.
	 */
	public void setFullName() {
		this.fullName = join(" ", firstName, middleName, lastName);
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getEpochTime() {
		return epochTime;
	}

	/**
	 * Milliseconds since the epoch of a date in DATE_PATTERN. A date in another form throws and
	 * leaves the time at 0, which sorts the booking last and keeps it out of any recent window.
	 */
	public void setEpochTime(String date) throws ParseException {
		this.epochTime = new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date).getTime();
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	/**
	 * "12 Main St, Mobile, AL 36602" from the address parts that were set.
	 */
	public void setFullAddress() {
		this.fullAddress = join(", ", join(" ", streetNumber, streetName), city, join(" ", state, zip));
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCharges() {
		return charges;
	}

	public void setCharges(String charges) {
		this.charges = charges;
	}

	private static String join(String separator, String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (StringUtils.isNullOrEmpty(part)) continue;
			if (builder.length() > 0) builder.append(separator);
			builder.append(part);
		}
		return builder.toString();
	}
}
