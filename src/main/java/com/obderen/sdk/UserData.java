/*
 * Collects optional consumer demographics, each held in a UserDataProp or a subclass of it, and
 * flattens them into string pairs through getPropertyMap. Callers fetch a property through its
 * getter and set its value there. ZipCode, Keywords and Children override setValue, so what they
 * store is already checked or normalized before the map is built. getPropertyMap emits a key only
 * for properties that report a valid value, writing "unknown" for those flagged unknown and
 * otherwise an enum description, a number or the stored string.
 */
package com.obderen.sdk;

import com.obderen.clientapi.UserDataProp;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Container to store consumer demographic data.
 */
public class UserData
{
    /**
     * Written in place of the real value for any property whose isUnknownValue() is true.
     */
    private static final String VALUE_UNKNOWN = "unknown";

    /**
     * Stores whether there are children as the Boolean value, plus an optional count; when a count
     * is set, getPropertyMap writes it instead of the Boolean.
     */
    public static class Children extends UserDataProp<Boolean>
    {
        int numberOfChildren = -1; // -1 signifies that children number has not been initialized.

        public int getNumberOfChildren()
        {
            return numberOfChildren;
        }

        public boolean isNumberOfChildrenSet()
        {
            // Zero counts as set, so setNumberOfChildren(0) later yields "0" rather than "false"
            // in the property map; any negative count reads as unset.
            return (numberOfChildren > -1);
        }

        public void setNumberOfChildren(int numchild)
        {
            numberOfChildren = numchild;
            // Calls the parent setter directly, not the override below, so the count just stored
            // survives; e.g. 3 stores true with count 3, while 0 stores false but keeps count 0.
            super.setValue(numberOfChildren > 0);
        }

        @Override
        public void setValue(Boolean value)
        {
            super.setValue(value);
            // Clearing the value or setting false discards any count, so getPropertyMap then
            // writes "false"; setting true keeps an existing count.
            if (value == null || !value)
            {
                numberOfChildren = -1;
            }
        }
    }

    /**
     * Zip code container
     */
    public static class ZipCode extends UserDataProp<String>
    {
        /**
         * Five digits, optionally followed by four more with or without a hyphen: "12345",
         * "12345-6789" and "123456789" pass, "1234" and "12345-67" do not.
         */
        private static final Pattern ZIP_PATTERN = Pattern.compile("[0-9]{5}(-?[0-9]{4})?");

        @Override
        public void setValue(String value)
        {
            // matches() needs the whole string to fit, so any other value, even one with
            // surrounding spaces, is stored as null and no error is raised.
            if (value == null)
            {
                super.setValue(null);
            }
            else if (ZIP_PATTERN.matcher(value).matches())
            {
                super.setValue(value);
            }
            else
            {
                super.setValue(null);
            }
        }
    }

    /**
     * Each constant carries the lowercase text that getPropertyMap writes for it.
     */
    public static enum Sex
    {
        MALE ("male"),
        FEMALE ("female");
        private String desc;

        Sex(String desc)
        {
            this.desc = desc;
        }

        public String getDescription()
        {
            return desc;
        }
    }

    public static enum MaritalStatus
    {
        SINGLE ("single"),
        DIVORCED ("divorced"),
        ENGAGED ("engaged"),
        RELATIONSHIP ("relationship");

        private String desc;

        MaritalStatus(String desc)
        {
            this.desc = desc;
        }

        public String getDescription()
        {
            return desc;
        }
    }

    public static enum PoliticalAffiliation
    {
        REPUBLICAN ("republican"),
        DEMOCRAT ("democrat"),
        CONSERVATIVE ("conservative"),
        MODERATE ("moderate"),
        LIBERAL ("liberal"),
        INDEPENDENT ("independent"),
        OTHER ("other");

        private String desc;

        PoliticalAffiliation(String desc)
        {
            this.desc = desc;
        }

        public String getDescription()
        {
            return desc;
        }
    }

    /**
     * Descriptions may contain spaces, e.g. HIGHSCHOOL is written as "high school".
     */
    public static enum Education
    {
        HIGHSCHOOL ("high school"),
        IN_COLLEGE ("in college"),
        SOME_COLLEGE ("some college"),
        ASSOCIATE ("associate"),
        BACHELORS ("bachelors"),
        MASTERS ("masters"),
        PHD ("phd"),
        PROFESSIONAL ("professional");

        private String desc;

        Education(String desc)
        {
            this.desc = desc;
        }

        public String getDescription()
        {
            return desc;
        }
    }

    /**
     * setValue splits the input on semicolons, caps its total length, drops repeats and stores the
     * rejoined string.
     */
    public static class Keywords extends UserDataProp<String>
    {
        /**
         * Limit on the summed length of kept tokens; separators are not counted.
         */
        private static final int CHAR_MAX = 100;
        /**
         * Insertion-ordered, so the rejoined string keeps first-seen order while a repeated
         * keyword is stored once.
         */
        private final Set<String> keywords = new LinkedHashSet<String>();

        /**
         * Joins the set with ";" and skips blank entries; e.g. {"golf", " ", "tea"} gives
         * "golf;tea". Returns null if nothing non-blank remains.
         */
        private String getNewKeywordString()
        {
            String ret = null;
            if (keywords.size() > 0)
            {
                StringBuilder sb = new StringBuilder();
                for (String keyword : keywords)
                {
                    if (!keyword.trim().equals(""))
                    {
                        if (sb.length() > 0)
                        {
                            keyword = ";" + keyword;
                        }
                        sb.append(keyword);
                    }
                }
                if (sb.length() > 0)
                {
                    ret = sb.toString();
                }
            }
            
            return ret;
        }

        private void parseKeywords(String allkeywords)
        {
            // Cleared first so each setValue replaces the previous keywords rather than adding to
            // them; null or blank input leaves the set empty.
            Keywords.this.keywords.clear();

            if (allkeywords == null || allkeywords.trim().equals(""))
            {
                return;
            }

            int charCount = 0;
            // StringTokenizer skips empty pieces, so "a;;b" yields only "a" and "b"; tokens are
            // not trimmed.
            StringTokenizer st = new StringTokenizer(allkeywords, ";");
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                // A repeated token still adds to the count, even though the set keeps it once.
                charCount += token.length();
                // The token that crosses the limit and every later one are dropped; e.g. lengths
                // 60 then 50 reach 110, so only the first is kept.
                if (charCount > CHAR_MAX)
                {
                    break;
                }
                else
                {
                    Keywords.this.keywords.add(token);
                }
            }
        }

        @Override
        public void setValue(String value)
        {
            parseKeywords(value);
            // A null join result, from empty or blank input, becomes the stored value.
            super.setValue(getNewKeywordString());
        }
    }

    /**
     * Consumer age
     */
    private UserDataProp<Integer> age = new UserDataProp<Integer>();
    /**
     * Consumer sex
     */
    private UserDataProp<Sex> sex = new UserDataProp<Sex>();
    /**
     * Consumer income
     */
    private UserDataProp<Integer> income = new UserDataProp<Integer>();
    /**
     * Consumer marital status
     */
    private UserDataProp<MaritalStatus> maritalStatus = new UserDataProp<MaritalStatus>();
    /**
     * Consumer political affiliation
     */
    private UserDataProp<PoliticalAffiliation> policitalAffiliation = new UserDataProp<PoliticalAffiliation>();
    /**
     * Consumer education level
     */
    private UserDataProp<Education> education = new UserDataProp<Education>();
    /**
     * Consumer zip code
     */
    private ZipCode zipCode = new ZipCode();
    /**
     * Consumer children
     */
    private Children children = new Children();
    /**
     * Consumer keywords
     */
    private Keywords keywords = new Keywords();

    public UserDataProp<Integer> getAge()
    {
        return age;
    }

    public Children getChildren()
    {
        return children;
    }

    public UserDataProp<Education> getEducation()
    {
        return education;
    }

    public UserDataProp<Integer> getIncome()
    {
        return income;
    }

    public Keywords getKeywords()
    {
        return keywords;
    }

    public UserDataProp<MaritalStatus> getMaritalStatus()
    {
        return maritalStatus;
    }

    public UserDataProp<PoliticalAffiliation> getPolicitalAffiliation()
    {
        return policitalAffiliation;
    }

    /**
     * Builds a new HashMap on each call, so key order is not defined and editing the result does
     * not touch this object.
     */
    public Map<String, String> getPropertyMap()
    {
        Map<String, String> params = new HashMap<String, String>();

        if (age.isValidValue())
        {
            // Numbers are written in decimal, e.g. age 34 becomes "34".
            String value = age.isUnknownValue() ? VALUE_UNKNOWN : Integer.toString(age.getValue());
            params.put("age", value);
        }

        if (sex.isValidValue())
        {
            String value = sex.isUnknownValue() ? VALUE_UNKNOWN : sex.getValue().getDescription();
            params.put("sex", value);
        }

        if (income.isValidValue())
        {
            String value = income.isUnknownValue() ? VALUE_UNKNOWN : Integer.toString(income.getValue());
            params.put("income", value);
        }

        if (maritalStatus.isValidValue())
        {
            String value = maritalStatus.isUnknownValue() ? VALUE_UNKNOWN : maritalStatus.getValue().getDescription();
            params.put("maritalStatus", value);
        }

        if (policitalAffiliation.isValidValue())
        {
            String value = policitalAffiliation.isUnknownValue() ? VALUE_UNKNOWN
                    : policitalAffiliation.getValue().getDescription();
            params.put("politicalAffiliation", value);
        }

        if (education.isValidValue())
        {
            String value = education.isUnknownValue() ? VALUE_UNKNOWN : education.getValue().getDescription();
            params.put("education", value);
        }

        if (zipCode.isValidValue())
        {
            String value = zipCode.isUnknownValue() ? VALUE_UNKNOWN : zipCode.getValue();
            params.put("zipCode", value);
        }

        // Writes one of three forms: "unknown", the count when one is set, or the Boolean as
        // "true" or "false".
        if (children.isValidValue())
        {
            if (children.isUnknownValue())
            {
                params.put("children", VALUE_UNKNOWN);
            }
            else
            {
                if (children.isNumberOfChildrenSet())
                {
                    params.put("children", Integer.toString(children.getNumberOfChildren()));
                }
                else
                {
                    params.put("children", children.getValue() ? "true" : "false");
                }
            }
        }

        if (keywords.isValidValue())
        {
            // The string was already joined by Keywords.setValue, so it is written as is.
            String value = keywords.isUnknownValue() ? VALUE_UNKNOWN : keywords.getValue();
            params.put("keywords", value);
        }

        return params;
    }

    public UserDataProp<Sex> getSex()
    {
        return sex;
    }

    public ZipCode getZipCode()
    {
        return zipCode;
    }
}
