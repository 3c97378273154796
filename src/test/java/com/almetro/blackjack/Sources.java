package com.almetro.blackjack;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * What the game's code and data name, for tests that check each of them: the first group of every
 * match of a pattern in the Java sources and the XML data of src/main.
 */
public final class Sources {

    public static Set<String> find(String regex) throws IOException {
        Pattern pattern = Pattern.compile(regex);
        Set<String> found = new TreeSet<>();
        for (String root : new String[] {"src/main/java", "src/main/assets"}) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().matches(".*\\.(java|xml)"))::iterator) {
                    Matcher matcher = pattern.matcher(Files.readString(file));
                    while (matcher.find()) {
                        found.add(matcher.group(1));
                    }
                }
            }
        }
        return found;
    }
}
