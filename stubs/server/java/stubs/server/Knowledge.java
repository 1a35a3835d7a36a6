package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's question-answering server: the conversation answers. The
 * asked query is looked up in knowledge.json (answers in the app's BaseResponse JSON form); an
 * unknown query gets a plain text reply. Dates in an answer are filled in for today:
 * {日期+N} (yyyy-MM-dd N days on), {星期+N} (its weekday) and {农历} (today's lunar date, from the
 * month table in lunar.txt).
 */
public class Knowledge {
    private static final Pattern DATE = Pattern.compile("\\{(日期|星期)\\+(\\d+)\\}");
    private static final String WEEK = "一二三四五六日";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAYS = {"初", "十", "廿", "三"};
    private static final String NUMS = "一二三四五六七八九十";

    private final JsonArray entries = JsonParser.parseString(String.join("\n", lines("knowledge.json"))).getAsJsonArray();

    /**
     * The known questions, in file order
     */
    public List<String> questions() {
        List<String> list = new ArrayList<>();
        for (JsonElement entry : entries) {
            list.add(entry.getAsJsonObject().get("query").getAsString());
        }
        return list;
    }

    /**
     * The answer to a query: the entry whose question equals it (punctuation and spaces aside), else
     * the longest entry question it contains, else a plain text reply. The query is echoed back.
     */
    public JsonObject answer(String query) {
        String asked = normalize(query);
        JsonObject found = null;
        int length = 0;
        for (JsonElement element : entries) {
            String question = normalize(element.getAsJsonObject().get("query").getAsString());
            if (question.equals(asked)) {
                found = element.getAsJsonObject();
                break;
            }
            if (!asked.isEmpty() && asked.contains(question) && question.length() > length) {
                found = element.getAsJsonObject();
                length = question.length();
            }
        }
        JsonObject answer;
        if (found != null) {
            answer = JsonParser.parseString(fill(found.toString(), LocalDate.now())).getAsJsonObject();
        } else {
            answer = new JsonObject();
            answer.addProperty("srcid", "1000");
            answer.addProperty("answertype", "text");
            JsonObject text = new JsonObject();
            text.addProperty("text", asked.isEmpty() ? "你想问什么呢？" : "抱歉，我还不知道“" + query.trim() + "”的答案，换个问法试试吧。");
            JsonArray list = new JsonArray();
            list.add(text);
            answer.add("answer", list);
        }
        answer.addProperty("ret", 0);
        answer.addProperty("query", query == null ? "" : query.trim());
        return answer;
    }

    private static String normalize(String text) {
        return text == null ? "" : text.replaceAll("[\\p{P}\\p{S}\\s]+", "");
    }

    static String fill(String json, LocalDate today) {
        Matcher matcher = DATE.matcher(json);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            LocalDate day = today.plusDays(Integer.parseInt(matcher.group(2)));
            String value = matcher.group(1).equals("日期") ? day.toString() : "星期" + WEEK.charAt(day.getDayOfWeek().getValue() - 1);
            matcher.appendReplacement(sb, value);
        }
        matcher.appendTail(sb);
        return sb.toString().replace("{农历}", lunar(today));
    }

    /**
     * Today's lunar month and day, e.g. 冬月初九. Each line of lunar.txt is: year, the solar date of
     * its new year, its leap month (0 for none), and the lengths of its months in order (a leap
     * month follows the month it repeats).
     */
    static String lunar(LocalDate date) {
        for (String line : lines("lunar.txt")) {
            String[] parts = line.split("\\s+");
            LocalDate newYear = LocalDate.parse(parts[1]);
            int leap = Integer.parseInt(parts[2]);
            String[] lengths = parts[3].split(",");
            long day = ChronoUnit.DAYS.between(newYear, date);
            if (day < 0) {
                break;
            }
            for (int i = 0; i < lengths.length; i++) {
                int length = Integer.parseInt(lengths[i]);
                if (day < length) {
                    int month = leap != 0 && i >= leap ? i : i + 1;
                    boolean isLeap = leap != 0 && i == leap;
                    return (isLeap ? "闰" : "") + MONTHS[month - 1] + "月" + dayName((int) day + 1);
                }
                day -= length;
            }
        }
        return "（农历表里没有" + date + "）";
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAYS[day / 10] + NUMS.charAt(day % 10 - 1);
    }

    /**
     * The lines of a data file beside this class, without blank lines and # comments
     */
    static List<String> lines(String name) {
        List<String> list = new ArrayList<>();
        try (InputStream in = Knowledge.class.getResourceAsStream(name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    list.add(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return list;
    }
}
