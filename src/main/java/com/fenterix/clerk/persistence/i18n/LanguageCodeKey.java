package com.fenterix.clerk.persistence.i18n;

import java.util.Locale;

/**
 * Key of a language code: language and country, the country null for a language-only code.
 */
public class LanguageCodeKey {

  private final String language;
  private final String country;

  public LanguageCodeKey(String language, String country) {
    this.language = language;
    this.country = country;
  }

  /**
   * A locale without country (empty country) gives the language-only key.
   */
  public LanguageCodeKey(Locale locale) {
    // Example: a locale with language es and no country gives es with a null country, equal to new
    // LanguageCodeKey("es", null). With country ES it gives es_ES.
    this(locale.getLanguage(), locale.getCountry().isEmpty() ? null : locale.getCountry());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LanguageCodeKey)) {
      return false;
    }
    LanguageCodeKey other = (LanguageCodeKey) obj;
    return (language == null ? other.language == null : language.equals(other.language))
        && (country == null ? other.country == null : country.equals(other.country));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (language == null ? 0 : language.hashCode());
    result = 31 * result + (country == null ? 0 : country.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Prints es for a language-only key and es_ES with a country.
    return language + (country == null ? "" : "_" + country);
  }
}
