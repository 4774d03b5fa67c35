// Writes src/main/assets/countries.json, the country list that com.annimon.stream.Objects
// .loadDataFromJson reads (CountryPickerActivity, findCountryByIsoCode): every ISO 3166 region
// that has a dialling code, as {"name" (Russian), "en_name", "iso_code" (lower case),
// "phone_code"}. Names come from the JDK's locale data, codes from the libphonenumber copy inside
// android-all. Run from the project root:
//   java -cp "$(find ~/.m2 -name 'android-all-*.jar' | head -1)" build/GenerateCountries.java
import com.android.i18n.phonenumbers.PhoneNumberUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.TreeSet;

public class GenerateCountries {
    public static void main(String[] args) throws IOException {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        Locale russian = Locale.forLanguageTag("ru");
        StringBuilder json = new StringBuilder("[\n");
        boolean first = true;
        for (String region : new TreeSet<>(util.getSupportedRegions())) {
            int code = util.getCountryCodeForRegion(region);
            if (code == 0) continue;
            Locale country = new Locale("", region);
            String name = country.getDisplayCountry(russian);
            String enName = country.getDisplayCountry(Locale.ENGLISH);
            if (!first) json.append(",\n");
            first = false;
            json.append("  {\"name\": \"").append(escape(name))
                .append("\", \"en_name\": \"").append(escape(enName))
                .append("\", \"iso_code\": \"").append(region.toLowerCase(Locale.ROOT))
                .append("\", \"phone_code\": ").append(code).append('}');
        }
        json.append("\n]\n");
        Path out = Path.of("src/main/assets/countries.json");
        Files.createDirectories(out.getParent());
        Files.writeString(out, json.toString(), StandardCharsets.UTF_8);
        System.out.println("wrote " + out);
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
