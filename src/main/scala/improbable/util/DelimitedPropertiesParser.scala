/*
 * Splits text on a delimiter into name:value word pairs and builds a map from them; a later
 * duplicate name wins.
 */
package improbable.util

import scala.util.matching.Regex

object DelimitedPropertiesParser {
  private val propertyFormat: Regex = "(\\w+):(\\w+)".r

  /** Parses semicolon delimited properties into a map of the form
    * property name -> property value
    */
  def parseSemicolonDelimited(delimitedProperties: String): Map[String, String] = {
    parse(delimitedProperties, delimiter = ';')
  }

  def parse(delimitedProperties: String, delimiter: Char): Map[String, String] = {
    delimitedProperties.split(delimiter).flatMap {
      case propertyFormat(propertyName, propertyValue) => Some(propertyName -> propertyValue)
      // Empty pieces, such as the one between ';;' in 'a:1;;b:2' or an empty input, are skipped;
      // any other mismatch, such as 'a=1', throws.
      case "" => None
      case property => throw new Exception(s"property should be of the format 'property:value' but instead got '$property'")
    }.toMap
  }
}
