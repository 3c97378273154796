/*
 * Converts Date values for libGDX Json: writing emits the Date's epoch milliseconds as a plain
 * number, and reading turns that number back into a Date.
 */
package com.almetro.blackjack.state;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Date;

class DateSerializer implements Json.Serializer {
	final SocialState socialState;

	DateSerializer(SocialState socialState) {
		this.socialState = socialState;
	}

	@Override
	public Object read(Json json, JsonValue jsonValue, Class type) {
		return readDate(json, jsonValue, type);
	}

	@Override
	public void write(Json json, Object object, Class knownType) {
		writeDate(json, (Date)object, knownType);
	}

	public void writeDate(Json json, Date object, Class knownType) {
		json.writeValue(object.getTime());
	}
	
	public Date readDate(Json json, JsonValue jsonValue, Class type) {
		// asLong expects the numeric form written above, e.g. 1000 becomes a Date one second after
		// the epoch.
		return new Date(jsonValue.asLong());
	}
}
