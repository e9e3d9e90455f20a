/*
 * Turns a downloaded JSON document into a list of Message objects, choosing a reader for one JSON
 * layout by the numeric type of the Source the parser was built from. The constructor only copies
 * the type and URL. parse() fetches the URL through the inherited getInputStream and
 * getStringFromStream, then switches on the type. Each reader starts from an empty list and copies
 * named JSON keys into Message setters, so one Message field can mean different things per layout
 * (for example, enclosure holds a channel, a screen name or a weather tag). Most JSON errors are
 * caught and printed, so a bad document gives an empty or partial list.
 */
package com.norvario.mobilecountyalsheriff;

import android.net.Uri;
import android.text.Html;
import android.util.Log;

import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceParser extends BaseParser {

	/**
	 * Selects the reader in parse(); a value with no case in the switch leaves the result as an
	 * empty list.
	 */
	int type;
	String sourceUrl;
	/**
	 * Reassigned on every parse() call; it only holds the stream most recently opened for
	 * sourceUrl.
	 */
	InputStream inputStream;

	/**
	 * Prefix for PDF links in getWebViewLink; the link is appended as is, without URL encoding.
	 */
	String addForPDF = "http://docs.google.com/gview?embedded=true&url=";
	/**
	 * Prefix for getDirectionsLink; unlike the PDF prefix, the appended value is URI-encoded
	 * first.
	 */
	String addForDirections = "https://maps.google.com/maps?q=";
	/**
	 * Nothing is fetched here; the network read happens only when parse() runs.
	 */
	SourceParser(Source source) {
		this.type = source.getType();
		this.sourceUrl = source.getSource();
	}

	/**
	 * Every call downloads the source again and builds a new list. Types 13 and -1 both use the
	 * image slider reader, and 55 uses the forecast reader. Any other unlisted type returns the
	 * empty list made before the switch.
	 */
	public List<Message> parse() {
		inputStream = getInputStream(sourceUrl);
		String sourceString = getStringFromStream(inputStream);
		List<Message> list = new ArrayList<Message>();
		switch (type) {
		case 0:
			list = getGoogleCalendarPosts(sourceString);
			break;
		case 1:
			list = getJSONPages(sourceString);
			break;
		case 2:
			list = getTwitterPosts(sourceString);
			break;
		case 3:
			
			list = getYoutubePosts(sourceString);
			break;
		case 4:
			list = getFacebookPosts(sourceString);
			break;
		case 5:
			list = getWeatherItems(sourceString);
			break;
		case 6:
			list = getContactPosts(sourceString);
			break;
		case 7:
			list = getExternalWebLink(sourceString);
			break;
		case 8:
			list = getWebViewLink(sourceString);
			break;
		case 9:
			list = getDirectionsLink(sourceString);
			break;
		case 10:
			list = getSelectorItems(sourceString);
			break;
		case 11:
			list = getPushNotifications(sourceString);
			break;
		case 12:
			list = getJSONPosts(sourceString);
			break;
		case 55:
			list = getForecastItems(sourceString);
			break;
		case 17:
			list = getFlickrItems(sourceString);
			break;
		case 13:
			list = getImageSlider(sourceString);
			break;
		case -1:
			list = getImageSlider(sourceString);
			break;
		case 16:
			list = getMapPoints(sourceString);
			break;
		case 18:
			list = getSheriffSalesDisclaimerText(sourceString);
			break;
		default:
			break;
		}
		return list;
	}

	/**
	 * Expects an object whose "data" member is an object holding "text". It returns at most one
	 * Message, carrying only a description. If "data" or "text" is missing, the list stays empty.
	 */
	private List<Message> getSheriffSalesDisclaimerText(String sourceString)
	{
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			jObject  = jObject.getJSONObject("data");

				try {
					Message message = new Message();
					message.setDescription(jObject.getString("text"));
					list.add(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Reads "items", takes each item's "media.m" URL, swaps "_m" for "_b" and decodes HTML
	 * entities with Html.fromHtml. An item with no "m" key is still added, just without a link.
	 */
	private List<Message> getFlickrItems(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		Message message;
		try {
			JSONObject j = new JSONObject(sourceString);
			JSONArray jsonArray = j.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				jObject = jObject.getJSONObject("media");
				
				message = new Message();
				try {
					String temp = jObject.getString("m"); 
					// String.replace changes every "_m" in the URL, not just a suffix: "a/x_m.jpg"
					// becomes "a/x_b.jpg".
					temp = temp.replace("_m", "_b");
					message.setLink(Html.fromHtml(temp).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(message);
			}
		} catch (JSONException e) {
			// An item without a "media" object throws here and ends the loop, so items after it
			// are dropped and earlier ones are kept.
			Log.e("JSONException", "Error: " + e.toString());
		}

		return list;
	}

	/**
	 * Each "data" entry needs "name", "latitude" and "longitude". An entry missing any of them is
	 * caught by the inner handler and skipped. "address" is optional and defaults to "".
	 */
	private List<Message> getMapPoints(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				JSONArray jArray = jObject.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						Message message;
						// Overwrites the root object, which is no longer needed once "data" has
						// been read.
						jObject = (JSONObject) jArray.get(i);
						message = new Message();
						message.setTitle((String) jObject.get("name"));
						try {
							message.setAddress((String) jObject.get("address"));
						} catch (Exception e) {
							message.setAddress("");
						}
						message.setLatitude(jObject.getDouble("latitude"));
						message.setLongitude(jObject.getDouble("longitude"));
						list.add(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * "data" must be an array of plain strings. A non-string element fails the cast and only that
	 * element is skipped.
	 */
	private List<Message> getImageSlider(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				JSONArray jArray = jObject.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						Message message;
						message = new Message();
						message.setLink((String) jArray.get(i));
						list.add(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Title defaults to "Push Notification" and description to "" when missing. "epoch", "channel"
	 * and "channelTitle" are required: a missing one drops the entry.
	 */
	private List<Message> getPushNotifications(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				JSONArray jArray = (JSONArray) jObject.get("data");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						jObject = jArray.getJSONObject(i);
						Message message = new Message();
						try {
							message.setTitle((String) jObject.get("push"));
						} catch (Exception e) {
							message.setTitle("Push Notification");
						}
						// Stored through setDateInt as an int read from the entry.
						message.setDateInt(jObject.getInt("epoch"));
						try {
							message.setDescription((String)jObject.get("description"));
						} catch (Exception e) {
							e.printStackTrace();
							message.setDescription("");
						}
						// The channel goes into enclosure and its title into jobTitle, because
						// Message has no dedicated fields for them.
						message.setEnclosure((String) jObject.get("channel"));
						message.setJobTitle((String) jObject.get("channelTitle"));
						
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The root is a bare JSON array, not an object with "data". Every field is optional and has
	 * its own try, so a missing or non-string key leaves that field unset without dropping the
	 * contact. "website" goes to link and "image" to content.
	 */
	private List<Message> getContactPosts(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONArray jArray = new JSONArray(sourceString);
			for (int i = 0; i < jArray.length(); i++) {
				try {
					JSONObject jObject = jArray.getJSONObject(i);
					Message message = new Message();
					try {
						message.setTitle((String) jObject.get("title"));
					} catch (Exception e) {
					}
					try {
						message.setJobTitle((String) jObject.get("jobtitle"));
					} catch (Exception e) {
					}
					try {
						message.setPhone((String) jObject.get("phone"));
					} catch (Exception e) {
					}

					try {
						message.setFax((String) jObject.get("fax"));
					} catch (Exception e) {
					}

					try {
						message.setEmail((String) jObject.get("email"));
					} catch (Exception e) {
					}
					try {
						message.setLink((String) jObject.get("website"));
					} catch (Exception e) {
					}

					try {
						message.setAddress((String) jObject.get("address"));
					} catch (Exception e) {
					}

					try {
						message.setContent((String) jObject.get("image"));
					} catch (Exception e) {
					}

					try {
						message.setDescription((String) jObject
								.get("description"));
					} catch (Exception e) {
					}
					list.add(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Walks data.feed.entry. Title defaults to "" when absent. "summary" is required: it fills
	 * both description and the date string, and without it the entry is skipped.
	 */
	private List<Message> getGoogleCalendarPosts(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				jObject = (JSONObject) jObject.get("data");
				jObject = (JSONObject) jObject.get("feed");
				JSONArray jArray = (JSONArray) jObject.get("entry");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						jObject = jArray.getJSONObject(i);
						Message message = new Message();
						try {
							message.setTitle((String) jObject.get("title"));
						} catch (Exception e) {
							message.setTitle("");
						}
						message.setDescription(jObject.getString("summary"));

						message.setDateString((String) jObject.get("summary"));
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads objects from "data". Title and description are each optional, so an entry with neither
	 * still adds an empty Message.
	 */
	private List<Message> getJSONPages(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				JSONArray jArray = (JSONArray) jObject.get("data");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						jObject = jArray.getJSONObject(i);
						Message message = new Message();
						try {
							message.setTitle((String) jObject.get("title"));
						} catch (JSONException e) {
						}
						try {
							message.setDescription(jObject
									.getString("description"));
						} catch (JSONException e) {
						}
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The root is a bare array. Each post may carry title, "content" (as description), "date.sec"
	 * (as dateInt) and "images[].large"; each group is read separately, so a missing part leaves
	 * the rest intact.
	 */
	private List<Message> getJSONPosts(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONArray jArray = new JSONArray(sourceString);
			for (int i = 0; i < jArray.length(); i++) {
				try {
					JSONObject jObject = jArray.getJSONObject(i);
					Message message = new Message();
					try {
						message.setTitle((String) jObject.get("title"));
					} catch (JSONException e) {
					}

					try {
						message.setDescription(jObject.getString("content"));
					} catch (JSONException e) {
					}

					try {
						// This replaces jObject with the nested date object. That is why the
						// images block must fetch the entry from the array again first.
						jObject = (JSONObject) jObject.get("date");
						message.setDateInt(jObject.getInt("sec"));
					} catch (JSONException e) {
					}

					try {
						ArrayList<String> images = new ArrayList<String>();
						// Without this re-read, "images" would be looked up on the date object and
						// never found.
						jObject = jArray.getJSONObject(i);
						
						JSONArray imageArray = jObject.getJSONArray("images");
						
						// An image element without "large" is skipped. If every element lacks it,
						// an empty list is still set.
						for (int j = 0; j < imageArray.length(); j++){
							try {
								images.add(imageArray.getJSONObject(j).getString("large"));
							} catch (Exception e) {
								
							}
						}
						// Not reached when the post has no "images" array, so the Message keeps
						// whatever images value it started with.
						message.setImages(images);
					} catch (Exception e) {
						
					}
					
					
					list.add(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Walks feed.entries. "alternate", "content", "published" and "author.name" are all required;
	 * if any is missing, only that entry is dropped.
	 */
	private List<Message> getFacebookPosts(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				jObject = (JSONObject) jObject.get("feed");
				JSONArray jArray = (JSONArray) jObject.get("entries");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						jObject = jArray.getJSONObject(i);
						Message message = new Message();
						message.setLink((String) jObject.get("alternate"));
						message.setDescription(jObject.getString("content"));
						message.setDateString((String) jObject.get("published"));
						message.setAuthor((String) ((JSONObject) jObject.get("author")).get("name"));
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Walks data.feed.entry. Each video needs title.$t, published.$t, the first "link" element's
	 * href and the first thumbnail's url. An empty link or thumbnail array throws on get(0) and
	 * skips the video.
	 */
	private List<Message> getYoutubePosts(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jOuterObject = new JSONObject(sourceString);
			try {
				JSONObject jData = (JSONObject) jOuterObject.get("data");
				JSONObject jFeed = (JSONObject) jData.get("feed");
				JSONArray jArray = (JSONArray) jFeed.get("entry");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						JSONObject jObject = jArray.getJSONObject(i);
						JSONObject tObject = (JSONObject) jObject.get("title");
						JSONObject pObject = (JSONObject) jObject.get("published");
						JSONArray lArray = (JSONArray) jObject.get("link");

						JSONObject lObject = (JSONObject) lArray.get(0);
						JSONObject mObject = (JSONObject) jObject.get("media$group");
						JSONArray iArray = (JSONArray) mObject.get("media$thumbnail");
						JSONObject iObject = (JSONObject) iArray.get(0);
						Message message = new Message();
						message.setLink((String) lObject.get("href"));
						message.setTitle((String) tObject.get("$t"));
						message.setDateString((String) pObject.get("$t"));
						String thumbnail = iObject.getString("url");
						// The thumbnail URL is stored in content; link holds the video page href.
						message.setContent(thumbnail);
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each "data" element needs "text", "created_at", "id_str" and a "user" object with "name" and
	 * "screen_name". The tweet id goes to content and the screen name to enclosure.
	 */
	private List<Message> getTwitterPosts(String sourceString) {
		List<Message> list = new ArrayList<Message>();

		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				JSONArray jArray = (JSONArray) jObject.get("data");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						jObject = jArray.getJSONObject(i);
						Message message = new Message();
						message.setDescription(jObject.getString("text"));
						message.setDateString((String) jObject.get("created_at"));
						message.setContent((String) jObject.get("id_str"));

						JSONObject uObject = (JSONObject) jObject.get("user");
						message.setAuthor((String) uObject.get("name"));
						message.setEnclosure((String) uObject.get("screen_name"));
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Expects {"data": "<url>"} and returns one Message whose link is that string, unchanged.
	 */
	private List<Message> getExternalWebLink(String sourceString) {
		List<Message> list = new ArrayList<Message>();


		try {
			JSONObject jOuterObject = new JSONObject(sourceString);
			try {
				Message message = new Message();
				message.setLink((String)jOuterObject.get("data"));
				list.add(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Like getExternalWebLink, but links that look like PDFs are wrapped in the addForPDF prefix.
	 */
	private List<Message> getWebViewLink(String sourceString) {
		List<Message> list = new ArrayList<Message>();

		try {
			JSONObject jOuterObject = new JSONObject(sourceString);
			try {
				Message message = new Message();
				String link = jOuterObject.getString("data");
				// PDF links are opened through the Google Docs viewer
				if(link.contains("pdf") || link.contains("PDF"))
					link = addForPDF + link;
				message.setLink(link);
				list.add(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Builds a maps query from {"data": "<address>"}. Example: "1 Main St & 2nd" becomes the
	 * prefix plus "1%20Main%20St%20%26%202nd".
	 */
	private List<Message> getDirectionsLink(String sourceString) {
		List<Message> list = new ArrayList<Message>();

		try {
			JSONObject jOuterObject = new JSONObject(sourceString);
			try {
				Message message = new Message();
				String link = jOuterObject.getString("data");
				// The data value is encoded into the maps query, so '&' or '#' stays in the address.
				link = addForDirections + Uri.encode(link); 
				message.setLink(link);
				list.add(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Each "data" entry needs "section", "order" and "title", all read with getString. A numeric
	 * order of 3 is stored in description as the text "3".
	 */
	private List<Message> getSelectorItems(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jObject = new JSONObject(sourceString);
			try {
				JSONArray jArray = (JSONArray) jObject.get("data");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						jObject = jArray.getJSONObject(i);
						Message message = new Message();
						message.setContent(jObject.getString("section"));
						message.setDescription(jObject.getString("order"));
						message.setTitle(jObject.getString("title"));
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads four sections in order: alerts, radar, current forecast, then later days. Each has its
	 * own try, so a missing "alerts" object does not stop radar or forecast items. The enclosure
	 * tag on each Message tells the caller which section it came from.
	 */
	private List<Message> getWeatherItems(String sourceString) {
		List<Message> list = new ArrayList<Message>();
		try {
			JSONObject jOuterObject = new JSONObject(sourceString);
			try {
				JSONObject aObject = (JSONObject) jOuterObject.get("alerts");
				JSONObject fObject = (JSONObject) aObject.get("feed");
				JSONArray jArray = (JSONArray) fObject.get("entry");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						JSONObject jObject = jArray.getJSONObject(i);
						Message message = new Message();
						// Alert fields are each optional; an alert with none of them still yields
						// a Message tagged ALERTS.
						message.setEnclosure("ALERTS");
						try {
							message.setTitle(jObject.getString("title"));
						} catch (Exception e) {

						}
						try {
							message.setDescription(jObject.getString("summary"));
						} catch (Exception e) {

						}

						try {
							message.setLink(jObject.getString("link"));
						} catch (Exception e) {

						}
						try {
							message.setDateString(jObject.getString("updated"));
						} catch (Exception e) {

						}
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject rObject = (JSONObject) jOuterObject.get("radar");
				JSONArray jArray = (JSONArray) rObject.get("data");
				for (int i = 0; i < jArray.length(); i++) {
					try {
						JSONObject jObject = jArray.getJSONObject(i);
						Message message = new Message();
						// Unlike alerts, radar items need both title and link, or the item is
						// skipped.
						message.setEnclosure("RADAR");
						message.setTitle(jObject.getString("title"));
						message.setLink(jObject.getString("link"));
						list.add(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			try {
				JSONObject fObject = (JSONObject) jOuterObject.get("forecast");
				JSONObject cObject = (JSONObject) fObject.get("currently");

				JSONObject dObject = (JSONObject) fObject.get("daily");
				JSONArray dArray = (JSONArray) dObject.get("data");
				// Day 0 of the daily data supplies min, max, sunrise and sunset for the
				// current-conditions Message. If the daily array is empty, get(0) throws and no
				// FORECAST_CURRENT item is added.
				JSONObject yObject = (JSONObject) dArray.get(0);

				Message message = new Message();
				message.setEnclosure("FORECAST_CURRENT");
				try {
					message.setLatitude(fObject.getDouble("latitude"));
					message.setLongitude(fObject.getDouble("longitude"));
				} catch (Exception e) {

				}
				try {
					// The current "time" value is kept as a string in the author field.
					message.setAuthor(cObject.getString("time"));
				} catch (Exception e) {

				}
				try {
					message.setTitle(cObject.getString("icon"));
				} catch (Exception e) {

				}
				try {
					// Packs four values joined by ";": current temperature, day-0 min, day-0 max,
					// apparent temperature. Example: 71.2, 60, 80, 70 gives "71.2;60;80;70". If
					// any one value is missing, the whole description stays unset.
					message.setDescription(cObject.getString("temperature")+ ";"+ yObject.getString("temperatureMin")
							+ ";" + yObject.getString("temperatureMax") + ";" + cObject.getString("apparentTemperature"));
				} catch (Exception e) {

				}
				try {
					// Packs "windSpeed;pressure;windBearing". Numbers come out in their JSON text
					// form through getString.
					message.setContent(cObject.getString("windSpeed") + ";" + cObject.getString("pressure") + ";" + cObject.getString("windBearing"));
				} catch (Exception e) {

				}
				try {
					// Packs "sunriseTime;sunsetTime" from day 0, not from the current block.
					message.setDateString(yObject.getString("sunriseTime") + ";" + yObject.getString("sunsetTime"));
				} catch (Exception e) {

				}
				list.add(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				JSONObject fObject = (JSONObject) jOuterObject.get("forecast");
				JSONObject dObject = (JSONObject) fObject.get("daily");
				JSONArray dArray = (JSONArray) dObject.get("data");
				// Starts at 1 because day 0 was already folded into the current-conditions
				// Message. A three-day array gives two FORECAST_DAY items.
				for (int i = 1; i < dArray.length(); i++) {
					try {
						JSONObject jObject = dArray.getJSONObject(i);
						Message message = new Message();
						message.setEnclosure("FORECAST_DAY");

						try {
							message.setTitle(jObject.getString("icon"));
						} catch (Exception e) {

						}
						try {
							// Daily description is "min;max" only, with no current or apparent
							// value.
							message.setDescription(jObject.getString("temperatureMin")
									+ ";"
									+ jObject.getString("temperatureMax"));
						} catch (Exception e) {

						}
						try {
							message.setContent(jObject.getString("windSpeed")
									+ ";" + jObject.getString("pressure"));
						} catch (Exception e) {

						}
						try {
							// Daily date string has three parts, "time;sunriseTime;sunsetTime",
							// one more than the current item's.
							message.setDateString(jObject.getString("time")
									+ ";" + jObject.getString("sunriseTime")
									+ ";" + jObject.getString("sunsetTime"));
						} catch (Exception e) {

						}
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same output shape as the forecast part of getWeatherItems, but the forecast sits under
	 * "data" instead of "forecast", and there are no alert or radar items.
	 */
	private List<Message> getForecastItems(String sourceString) {
		List<Message> list = new ArrayList<Message>();

		try {
			JSONObject jOuterObject = new JSONObject(sourceString);
			try {
				JSONObject fObject = (JSONObject) jOuterObject.get("data");
				JSONObject cObject = (JSONObject) fObject.get("currently");

				JSONObject dObject = (JSONObject) fObject.get("daily");
				JSONArray dArray = (JSONArray) dObject.get("data");
				JSONObject yObject = (JSONObject) dArray.get(0);

				Message message = new Message();
				message.setEnclosure("FORECAST_CURRENT");
				try {
					message.setLatitude(fObject.getDouble("latitude"));
					message.setLongitude(fObject.getDouble("longitude"));
				} catch (Exception e) {

				}
				try {
					message.setAuthor(cObject.getString("time"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					message.setTitle(cObject.getString("icon"));
				} catch (Exception e) {

				}
				try {
					message.setDescription(cObject.getString("temperature")+ ";"+ yObject.getString("temperatureMin")
							+ ";" + yObject.getString("temperatureMax") + ";" + cObject.getString("apparentTemperature"));
				} catch (Exception e) {

				}
				try {
					message.setContent(cObject.getString("windSpeed") + ";" + cObject.getString("pressure") + ";" + cObject.getString("windBearing"));
				} catch (Exception e) {

				}
				try {
					message.setDateString(yObject.getString("sunriseTime") + ";" + yObject.getString("sunsetTime"));
				} catch (Exception e) {

				}
				list.add(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Reads "data" again, so a failure in the current-conditions block above does not
				// stop the daily items.
				JSONObject fObject = (JSONObject) jOuterObject.get("data");
				JSONObject dObject = (JSONObject) fObject.get("daily");
				JSONArray dArray = (JSONArray) dObject.get("data");
				for (int i = 1; i < dArray.length(); i++) {
					try {
						JSONObject jObject = dArray.getJSONObject(i);
						Message message = new Message();
						message.setEnclosure("FORECAST_DAY");

						try {
							message.setTitle(jObject.getString("icon"));
						} catch (Exception e) {

						}
						try {
							message.setDescription(jObject.getString("temperatureMin")
									+ ";"
									+ jObject.getString("temperatureMax"));
						} catch (Exception e) {

						}
						try {
							message.setContent(jObject.getString("windSpeed")
									+ ";" + jObject.getString("pressure"));
						} catch (Exception e) {

						}
						try {
							message.setDateString(jObject.getString("time")
									+ ";" + jObject.getString("sunriseTime")
									+ ";" + jObject.getString("sunsetTime"));
						} catch (Exception e) {

						}
						list.add(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Sets dfm's time zone as a side effect, then parses time and returns whole seconds since the
	 * epoch. Milliseconds are truncated by the division. Example: "00:01:00" on 1970-01-01 in
	 * "UTC" with a matching pattern gives 60. A parse failure returns 0.
	 */
	public int timeConversion(String time, String timezone, DateFormat dfm) {
		int unix = 0;
		// TimeZone.getTimeZone falls back to GMT for an unknown ID rather than failing.
		dfm.setTimeZone(TimeZone.getTimeZone(timezone));
		try {
			Date tmp = dfm.parse(time);
			unix = (int) (tmp.getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unix;
	}
}
