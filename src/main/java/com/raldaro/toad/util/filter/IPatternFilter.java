/*
 * Default matching of a user-entered filter pattern against text, either as a bracketed regular
 * expression or as a case-insensitive wildcard prefix.
 */
package com.raldaro.toad.util.filter;

import com.raldaro.toad.util.string.Str;

import java.util.regex.PatternSyntaxException;

public interface IPatternFilter<T> extends IFilter<T> {
	String REGEX_1 = "^\\[ *\\]$"; // [] or [ ]
	String REGEX_2 = "^\\[.*\\]$"; // anything between [ ]

	
	default boolean match(String pattern, String text) {
		if(Str.regexMatch(pattern, REGEX_1, false)) {
			return true;
		}
		
		// The brackets are stripped and the inner text is used as the regex; an invalid regex
		// counts as no match.
		if(Str.regexMatch(pattern, REGEX_2, false)) {
			String regPattern = pattern.substring(1);
			regPattern = regPattern.substring(0, regPattern.length() - 1);

			try {
				return Str.regexMatch(text, regPattern, false);
			} catch (PatternSyntaxException e) {
				return false;
			}
		}

		String patternUpperCased = pattern.toUpperCase();
		String textUpperCased = text.toUpperCase();
		
		if(pattern.contains(",")) {
			String[] tokens = patternUpperCased.split(",");
			for(String token : tokens) {
				// Each comma token gets a trailing * unless it ends in ?, so "ab, cd" tries "AB*"
				// and then "CD*".
				if(Str.wildcardMatch(textUpperCased, (token + (token.endsWith("?") ? "" : "*")).trim())) {
					return true;
				}
			}
			return false;
		}
		
		return Str.wildcardMatch(textUpperCased, patternUpperCased + (patternUpperCased.endsWith("?") ? "" : "*"));
	}
}
