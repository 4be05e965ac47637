/*
 * Reads an slcw YAML file and checks which keys appear at the top, in each project and in
 * post_build. Every issue is collected instead of stopping at the first, and the tree is returned
 * only when none was found.
 */
package com.pelnelio.ss.framework.uc.core.internal.api.parse.schema.slcw;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.pelnelio.java.utils.Result;
import com.pelnelio.ss.framework.uc.core.api.meta.ParseIssue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SlcwValidator {

  private static final YAMLMapper YAML = new YAMLMapper();

  public static Result<JsonNode, List<ParseIssue>> parseAndValidate(Path slcwFile) throws IOException {
    JsonNode node = YAML.readTree(slcwFile.toFile());
    List<ParseIssue> issues = new ArrayList<>();
    check(node, "", Set.of("label", "quality", "description", "project", "post_build"), List.of("label"), issues);
    // path gives a missing node when project is absent, and that node iterates as empty.
    for (JsonNode project : node.path("project")) {
      check(project, "project ", Set.of("id", "path", "output"), List.of("id", "path"), issues);
    }
    if (node.has("post_build")) {
      check(node.get("post_build"), "post_build ", Set.of("path"), List.of("path"), issues);
    }
    return issues.isEmpty() ? Result.ok(node) : Result.error(issues);
  }

  /**
   * Reports each key outside the allowed set and each required key that is absent, prefixing the
   * section name, which ends in a space or is empty at the top.
   */
  private static void check(JsonNode node, String section, Set<String> keys, List<String> required,
      List<ParseIssue> issues) {
    node.fieldNames().forEachRemaining(key -> {
      if (!keys.contains(key)) {
        issues.add(new ParseIssue("bad key " + section + key));
      }
    });
    required.stream().filter(key -> !node.has(key))
        .forEach(key -> issues.add(new ParseIssue("missing " + section + key)));
  }
}
