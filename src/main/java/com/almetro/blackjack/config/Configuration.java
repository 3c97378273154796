/*
 * Parses data/configuration.xml with Simple XML exactly once, in the static initializer, and
 * exposes that single tree through instance and getInstance. The tree holds one Common element and
 * the inline Game elements.
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "Configuration")
public class Configuration {

    private static final String CONFIG_PATH = "data/configuration.xml";

    public static final Configuration instance;
    static {
        FileHandle file = Gdx.files.internal(CONFIG_PATH);
        Serializer serializer = new Persister();
        try {
            instance = serializer.read(Configuration.class, file.readString("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException("Error reading configuration", e);
        }
    }

    @Element(name = "Common")
    private CommonConfig common;

    @ElementList(inline = true, name = "Game")
    private List<GameConfig> games;

    public CommonConfig getCommon() {
        return common;
    }

    public List<GameConfig> getGames() {
        return games;
    }

    private Configuration() {
    }

    public static Configuration getInstance() {
        return instance;
    }

    /**
     * Serializes the loaded tree as pretty-printed JSON. The 300 is the libGDX prettyPrint
     * single-line column limit.
     */
    public static String toJson() {
        Json json = new Json(JsonWriter.OutputType.json);
        return json.prettyPrint(Configuration.instance, 300);
    }
}
