/*
 * Checks one field against a list of rules in tag order and stops at the first rule that fails.
 */
package com.evletix.common.libs.validator.validate;

import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.common.libs.validator.ValidatorException;
import com.evletix.life.tpllex.R;

/**
 * 规则校验，tag写法："validate 规则1 规则2 ..."，依次校验：
 * empty（不能为空，提示为输入框的hint）、email、alnum（字母数字）、hex、url、regexp:表达式
 * 
 */
public class Validate extends BaseValidate {

	private String[] rules;

	public Validate(TextView textView, Form form, String[] rules) {
		super(textView, form);
		this.rules = rules;
	}

	public static Validate newInstance(TextView textView, Form form, String[] validators) {
		String[] rules = new String[validators.length - 1];
		// validators[0] is the "validate" keyword, so the rules are the rest; with only the
		// keyword, rules is empty and every value passes.
		System.arraycopy(validators, 1, rules, 0, rules.length);
		return new Validate(textView, form, rules);
	}

	@Override
	public boolean isValid(String str) throws ValidatorException {
		for (String rule : rules) {
			// Reset for each rule, so only empty uses the hint, and mErrorMessage is left naming
			// the rule that failed.
			isUseHint = false;
			if ("empty".equals(rule)) {
				isUseHint = true;
				mErrorMessage = R.string.validator_empty;
				// empty trims, but the skip for format rules tests the raw length: "  " is not
				// skipped, so with the email rule it is tested and fails.
				if (str.trim().length() == 0) {
					return false;
				}
			} else if (str.length() == 0) {
				// 格式规则不校验空值
				continue;
			} else if ("email".equals(rule)) {
				mErrorMessage = R.string.validator_email;
				if (!str.matches("[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}")) {
					return false;
				}
			} else if ("alnum".equals(rule)) {
				mErrorMessage = R.string.validator_alnum;
				if (!str.matches("[A-Za-z0-9]+")) {
					return false;
				}
			} else if ("hex".equals(rule)) {
				mErrorMessage = R.string.validator_hex;
				if (!str.matches("[0-9A-Fa-f]+")) {
					return false;
				}
			} else if ("url".equals(rule)) {
				mErrorMessage = R.string.validator_url;
				if (!str.matches("(?i)(https?|ftp)://\\S+")) {
					return false;
				}
			} else if (rule.startsWith("regexp:")) {
				mErrorMessage = R.string.validator_regexp;
				// The text after "regexp:" must match the whole value, because String.matches
				// anchors both ends; a malformed pattern throws PatternSyntaxException.
				if (!str.matches(rule.substring("regexp:".length()))) {
					return false;
				}
			} else if (rule.length() > 0) {
				// Empty rule names are skipped, and any other unknown name throws.
				throw new ValidatorException(getName() + ": unknown rule " + rule);
			}
		}
		return true;
	}
}
