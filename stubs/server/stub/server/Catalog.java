// Stand-in for the app's backend (part of the server stand-in): the seed catalogue, read from seed.json.
package stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fixed part of the server: companies, dramas (episodes are generated from their counts),
 * banners, recharge packages, protocol texts and notices. Image and video addresses are paths
 * relative to the server; the server puts its own address in front when it answers.
 */
final class Catalog {

    /** Company whose dramas young mode shows. */
    String youngCompanyId;
    List<Company> companies = new ArrayList<>();
    List<Drama> dramas = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Pack> packages = new ArrayList<>();
    /** Protocol texts by type (1..5). */
    Map<String, String> protocols = new LinkedHashMap<>();
    List<Notice> notices = new ArrayList<>();

    /** Filled by {@link #load}: every episode by id, and the episodes of each drama in order. */
    transient Map<String, Video> videos = new LinkedHashMap<>();

    static final class Company {
        String id;
        String companyName;
        String companyReferred;
        String companyImg;
    }

    static final class Drama {
        String id;
        String companyId;
        String dramaName;
        String dramaImg;
        /** Trailer path, or null when the drama has none. */
        String trailer;
        /** yyyy/MM/dd HH:mm:ss, drives "newest". */
        String createDate;
        /** Views before this server started. */
        int seeNum;
        int episodes;
        /** The first freeEpisodes episodes cost nothing. */
        int freeEpisodes;
        /** Price of each later episode in Y豆. */
        int price;
        transient List<Video> videos = new ArrayList<>();
    }

    static final class Video {
        String id;
        Drama drama;
        int gather;
        int price;
        String url;
    }

    static final class Banner {
        String id;
        String bannerName;
        String bannerImg;
        int bannerType;
        int bannerJump;
        String bannerUrl;
        String dramaId;
        /** Episode number of dramaId the banner starts at. */
        int bannerEpisode;
    }

    static final class Pack {
        String id;
        String packageName;
        int packageNum;
        int packageGive;
        int packageOdds;
        String packagePrice;
    }

    static final class Notice {
        String id;
        int msgType;
        String msgTitle;
        String msgDesc;
        String createDate;
    }

    static Catalog load(Path file) {
        Catalog c;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            c = new Gson().fromJson(r, Catalog.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed file " + file.toAbsolutePath(), e);
        }
        c.videos = new LinkedHashMap<>();
        int drama = 0;
        for (Drama d : c.dramas) {
            d.videos = new ArrayList<>();
            drama++;
            for (int n = 1; n <= d.episodes; n++) {
                Video v = new Video();
                v.id = String.valueOf(drama * 1000 + n);
                v.drama = d;
                v.gather = n;
                v.price = n <= d.freeEpisodes ? 0 : d.price;
                v.url = "video/" + d.id + "/" + n + ".mp4";
                d.videos.add(v);
                c.videos.put(v.id, v);
            }
        }
        return c;
    }

    Company company(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Drama drama(String id) {
        for (Drama d : dramas) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Pack pack(String id) {
        for (Pack p : packages) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
