package stubs.server;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's input server: pinyin and keypad-digit input (2=abc … 9=wxyz)
 * turned into hanzi candidates, and next-word prediction. The readings come from pinyin4j over the
 * common CJK range; characters are ranked by how often they occur in corpus.txt, then by their
 * GB2312 level (level 1 holds the 3755 most used characters), and the words of
 * corpus.txt (one sentence a line, words split by spaces) are the phrase candidates and the
 * source of the predictions. Each candidate comes with the number of letters (or digits) it uses.
 */
public class PinyinInput {
    private static final String KEYS = "22233344455566677778889999";
    private static final int LIMIT = 60;
    private static final Charset GB2312 = Charset.forName("GB2312");

    // 读音 -> 按字频排好的汉字
    private final Map<String, List<Character>> chars = new HashMap<>();
    // 汉字 -> 它的读音
    private final Map<Character, Set<String>> readings = new HashMap<>();
    private final Map<Character, Integer> frequency = new HashMap<>();
    // 汉字 -> GB2312 一级字 1，二级字 2，其他 3
    private final Map<Character, Integer> level = new HashMap<>();
    // 全部读音和它们的按键
    private final Set<String> codes = new LinkedHashSet<>();
    private final List<String[]> sentences = new ArrayList<>();
    private final Set<String> words = new LinkedHashSet<>();

    public PinyinInput() {
        for (String line : Knowledge.lines("corpus.txt")) {
            String[] tokens = line.trim().split("\\s+");
            sentences.add(tokens);
            for (String token : tokens) {
                if (token.length() > 1) {
                    words.add(token);
                }
                for (char c : token.toCharArray()) {
                    frequency.merge(c, 1, Integer::sum);
                }
            }
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        try {
            for (char c = '\u4e00'; c <= '\u9fa5'; c++) {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins == null) {
                    continue;
                }
                Set<String> set = new LinkedHashSet<>(Arrays.asList(pinyins));
                readings.put(c, set);
                byte[] gb = String.valueOf(c).getBytes(GB2312);
                int first = gb.length == 2 ? gb[0] & 0xff : 0;
                level.put(c, first >= 0xb0 && first <= 0xd7 ? 1 : first >= 0xd8 && first <= 0xf7 ? 2 : 3);
                for (String pinyin : set) {
                    chars.computeIfAbsent(pinyin, k -> new ArrayList<>()).add(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, List<Character>> entry : chars.entrySet()) {
            entry.getValue().sort(this::rank);
            codes.add(code(entry.getKey()));
        }
    }

    /**
     * Candidates for typed pinyin letters. Hanzi already chosen in front of the letters (the app
     * sends them along) are skipped.
     */
    public Map<String, Object> letters(String typed) {
        String letters = typed == null ? "" : typed.toLowerCase().replaceAll("[^a-z]", "");
        List<String> pieces = split(letters, false);
        return answer(pieces, 0, letters.length(), false);
    }

    /**
     * Candidates for keypad digits; selected holds the syllables the user already picked for the
     * first digits, separated by "'" (e.g. "ni'hao").
     */
    public Map<String, Object> keypad(String ids, String selected) {
        String digits = ids == null ? "" : ids.replaceAll("[^2-9]", "");
        List<String> pieces = new ArrayList<>();
        int used = 0;
        if (selected != null) {
            for (String syllable : selected.split("'")) {
                if (!syllable.isEmpty() && used + syllable.length() <= digits.length()) {
                    pieces.add(syllable);
                    used += syllable.length();
                }
            }
        }
        int fixed = pieces.size();
        for (String code : split(digits.substring(used), true)) {
            pieces.add(spell(code));
        }
        Map<String, Object> map = answer(pieces, fixed, digits.length(), true);
        map.put("choices", choices(digits.substring(used)));
        return map;
    }

    /**
     * Words that follow the end of the context in the corpus, the longest match first
     */
    public Map<String, Object> nextWords(String context) {
        String text = context == null ? "" : context.replaceAll("\\s+", "");
        TreeMap<Integer, Set<String>> found = new TreeMap<>();
        for (String[] tokens : sentences) {
            for (int j = 0; j + 1 < tokens.length; j++) {
                String tail = "";
                int matched = 0;
                for (int k = j; k >= 0; k--) {
                    tail = tokens[k] + tail;
                    if (!text.endsWith(tail)) {
                        break;
                    }
                    matched = tail.length();
                }
                if (matched > 0) {
                    found.computeIfAbsent(-matched, k -> new LinkedHashSet<>()).add(tokens[j + 1]);
                }
            }
        }
        Set<String> prediction = new LinkedHashSet<>();
        for (Set<String> set : found.values()) {
            prediction.addAll(set);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ret", 0);
        map.put("prediction", new ArrayList<>(prediction));
        return map;
    }

    /**
     * Phrases of the corpus that spell the first pieces (longest first), then the characters of the
     * first piece; the last piece may be unfinished. fixed pieces must be read exactly.
     */
    private Map<String, Object> answer(List<String> pieces, int fixed, int total, boolean keypad) {
        LinkedHashMap<String, Integer> candidates = new LinkedHashMap<>();
        for (int n = pieces.size(); n >= 1 && candidates.size() < LIMIT; n--) {
            int used = 0;
            for (int i = 0; i < n; i++) {
                used += pieces.get(i).length();
            }
            for (String word : words) {
                if (word.length() == n && spells(word, pieces, fixed, keypad)) {
                    candidates.putIfAbsent(word, used);
                }
            }
            if (n == 1) {
                for (Map.Entry<String, List<Character>> entry : chars.entrySet()) {
                    if (reads(entry.getKey(), pieces.get(0), 0 < fixed, pieces.size() == 1, keypad)) {
                        for (Character c : entry.getValue()) {
                            candidates.putIfAbsent(String.valueOf(c), used);
                        }
                    }
                }
            }
        }
        List<String> hanzi = new ArrayList<>(candidates.keySet());
        hanzi.sort((a, b) -> a.length() != b.length() ? b.length() - a.length()
                : a.length() > 1 ? 0 : rank(a.charAt(0), b.charAt(0)));
        if (hanzi.size() > LIMIT) {
            hanzi = new ArrayList<>(hanzi.subList(0, LIMIT));
        }
        List<Integer> indices = new ArrayList<>();
        for (String word : hanzi) {
            indices.add(candidates.get(word));
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ret", pieces.isEmpty() && total > 0 ? 1 : 0);
        map.put("hanzi", hanzi);
        map.put("indices", indices);
        map.put("pinyin", String.join("'", pieces));
        return map;
    }

    private boolean spells(String word, List<String> pieces, int fixed, boolean keypad) {
        for (int i = 0; i < word.length(); i++) {
            boolean found = false;
            for (String reading : readings.getOrDefault(word.charAt(i), Set.of())) {
                found |= reads(reading, pieces.get(i), i < fixed, i == pieces.size() - 1, keypad);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a reading fits a piece: the same syllable, or on the keypad the same keys; a piece
     * that is no whole syllable (the last one, or a picked letter) fits the readings it begins.
     */
    private boolean reads(String reading, String piece, boolean exact, boolean last, boolean keypad) {
        if (exact) {
            return reading.equals(piece) || (!chars.containsKey(piece) && reading.startsWith(piece));
        }
        String have = keypad ? code(reading) : reading;
        String want = keypad ? code(piece) : piece;
        Set<String> whole = keypad ? codes : chars.keySet();
        return have.equals(want) || (last && !whole.contains(want) && have.startsWith(want));
    }

    /**
     * Splits letters (or keypad digits) into the fewest syllables, the first ones as long as
     * possible; only the last may be the beginning of a syllable. Unsplittable input gives none.
     */
    private List<String> split(String text, boolean keypad) {
        Set<String> full = keypad ? codes : chars.keySet();
        int n = text.length();
        int[] best = new int[n + 1];
        int[] next = new int[n + 1];
        Arrays.fill(best, Integer.MAX_VALUE);
        best[n] = 0;
        for (int i = n - 1; i >= 0; i--) {
            for (int j = n; j > i; j--) {
                String piece = text.substring(i, j);
                boolean fits = full.contains(piece) || (j == n && full.stream().anyMatch(s -> s.startsWith(piece)));
                if (fits && best[j] != Integer.MAX_VALUE && best[j] + 1 < best[i]) {
                    best[i] = best[j] + 1;
                    next[i] = j;
                }
            }
        }
        List<String> pieces = new ArrayList<>();
        if (best[0] == Integer.MAX_VALUE) {
            return pieces;
        }
        for (int i = 0; i < n; i = next[i]) {
            pieces.add(text.substring(i, next[i]));
        }
        return pieces;
    }

    /**
     * The most frequent spelling of a keypad piece (a syllable, or the beginning of one)
     */
    private String spell(String code) {
        String best = null;
        int score = -1;
        for (Map.Entry<String, List<Character>> entry : chars.entrySet()) {
            if (code(entry.getKey()).startsWith(code)) {
                String spelling = entry.getKey().substring(0, code.length());
                int s = weight(entry.getValue()) + (entry.getKey().length() == code.length() ? 1_000_000 : 0);
                if (s > score) {
                    score = s;
                    best = spelling;
                }
            }
        }
        return best;
    }

    /**
     * The syllables the next keys can start with, longest first, then the letters of the first key
     */
    private List<String> choices(String digits) {
        List<String> list = new ArrayList<>();
        for (int length = Math.min(6, digits.length()); length >= 1; length--) {
            String keys = digits.substring(0, length);
            List<String> same = new ArrayList<>();
            for (String syllable : chars.keySet()) {
                if (code(syllable).equals(keys)) {
                    same.add(syllable);
                }
            }
            same.sort((a, b) -> weight(chars.get(b)) - weight(chars.get(a)));
            list.addAll(same);
        }
        if (!digits.isEmpty()) {
            for (int i = 0; i < KEYS.length(); i++) {
                String letter = String.valueOf((char) ('a' + i));
                if (KEYS.charAt(i) == digits.charAt(0) && !list.contains(letter)) {
                    list.add(letter);
                }
            }
        }
        return list;
    }

    /**
     * Orders characters: more frequent in the corpus first, then the lower GB2312 level
     */
    private int rank(Character a, Character b) {
        int byFrequency = frequency.getOrDefault(b, 0) - frequency.getOrDefault(a, 0);
        return byFrequency != 0 ? byFrequency : level.get(a) - level.get(b);
    }

    /**
     * How common a syllable is: its characters' corpus counts, then its count of level-1 characters
     */
    private int weight(List<Character> list) {
        int sum = 0;
        for (Character c : list) {
            sum += frequency.getOrDefault(c, 0) * 100 + (level.get(c) == 1 ? 1 : 0);
        }
        return sum;
    }

    private static String code(String letters) {
        StringBuilder sb = new StringBuilder();
        for (char c : letters.toCharArray()) {
            sb.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : c);
        }
        return sb.toString();
    }
}
