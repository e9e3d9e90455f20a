package com.norvario.mobilecountyalsheriff;

/**
 * The constants 0 to 17 are the codes stored in type. type stays -1 until it is set.
 */
public class CrimeMapsItem {
	//1. The type of the particular crime (ex. homicide, burglary, etc)
	//2. The type of crime
	//3. The location of the crime
	//4. The time of the crime report
	public static final int THEFT_VEHICLE = 0;
	public static final int ASSAULT_BATTERY = 1;
	public static final int BOLO = 2;
	public static final int BURGLARY = 3;
	public static final int CRIMES_ELDERLY_DISABLED = 4;
	public static final int DRUG_CRIME = 5;
	public static final int ESCAPE = 6;
	public static final int FORGERY = 7;
	public static final int FRAUD_EMBEZZLEMENT = 8;
	public static final int HOMICIDE = 9;
	public static final int KIDNAPPING = 10;
	public static final int MANSLAUGHTER = 11;
	public static final int OTHER_CRIME = 12;
	public static final int ROBBERY = 13;
	public static final int SEX_OFFENDER = 14;
	public static final int STOLEN_VEHICLE = 15;
	public static final int THEFT = 16;
	public static final int WARRANTS = 17;
	private int type = -1;
	private int crimeType;
	private String name = "";
	private String address;
	private long reportTime;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
