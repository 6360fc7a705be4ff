/*
 * The shared HTTP layer of the generated API classes. An API turns its arguments into a path,
 * query pairs, headers and a body, and buildCall joins them into one OkHttp Call against basePath.
 * execute runs that call on the calling thread, and executeAsync runs it on OkHttp's dispatcher.
 * Both pass the answer to handleResponse, which reads the whole body, raises non-2xx answers as
 * ApiException and deserialises JSON with one Gson instance. The OkHttpClient lives as long as
 * this object, so interceptors added through getHttpClient apply to every later call.
 */
package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Builds the HTTP calls of the generated APIs (base path + path + query, headers, body) and runs
 * them, turning the JSON answer into the model type the API asks for. A non-2xx answer is raised
 * as ApiException carrying the status code and the response body.
 */
public class ApiClient {
  /**
   * Default until setBasePath. A call takes the value current when buildCall runs.
   */
  private String basePath = "http://localhost";
  private OkHttpClient httpClient = new OkHttpClient();
  private Gson json = new Gson();

  /**
   * The URL every path is appended to, e.g. "https://host/fanfeed_prod/v1" (no trailing slash).
   */
  public ApiClient setBasePath(String basePath) {
    this.basePath = basePath;
    return this;
  }

  /**
   * The APIs add their download-progress interceptors to this client.
   */
  public OkHttpClient getHttpClient() {
    return httpClient;
  }

  /**
   * Text form of a header or query value: "" for null, "a,b" for a collection.
   */
  public String parameterToString(Object param) {
    // For example, a list of 1, 2 and 3 gives "1,2,3", and an empty collection gives "". Elements
    // go through String.valueOf, so a null element prints "null".
    if (param == null) {
      return "";
    } else if (param instanceof Collection) {
      StringBuilder b = new StringBuilder();
      for (Object o : (Collection) param) {
        if (b.length() > 0) {
          b.append(",");
        }
        b.append(String.valueOf(o));
      }
      return b.toString();
    } else {
      return String.valueOf(param);
    }
  }

  /**
   * Query pairs for one parameter. A null value gives none; a collection gives one pair whose
   * values are joined by the format's delimiter ("csv", the default, joins with ",").
   */
  public List<Pair> parameterToPairs(String collectionFormat, String name, Object value) {
    List<Pair> params = new ArrayList<Pair>();
    // An empty name is dropped too, so no "=value" pair reaches the URL.
    if (name == null || name.isEmpty() || value == null) {
      return params;
    }
    if (!(value instanceof Collection)) {
      params.add(new Pair(name, parameterToString(value)));
      return params;
    }
    Collection valueCollection = (Collection) value;
    // An empty collection leaves the parameter out of the URL rather than sending it empty.
    if (valueCollection.isEmpty()) {
      return params;
    }
    // Any other format, including the "" the APIs pass, falls back to a comma.
    String delimiter = ",";
    if ("ssv".equals(collectionFormat)) {
      delimiter = " ";
    } else if ("tsv".equals(collectionFormat)) {
      delimiter = "\t";
    } else if ("pipes".equals(collectionFormat)) {
      delimiter = "|";
    }
    StringBuilder sb = new StringBuilder();
    for (Object item : valueCollection) {
      // Each item is preceded by the delimiter, and the first delimiter is cut off afterwards.
      // With pipes, [a, b] gives "|a|b" and then "a|b".
      sb.append(delimiter).append(parameterToString(item));
    }
    params.add(new Pair(name, sb.substring(delimiter.length())));
    return params;
  }

  private boolean isJsonMime(String mime) {
    // The match ignores case and allows parameters, so "application/json; charset=utf-8" counts
    // but "application/vnd.api+json" does not.
    return mime != null && mime.matches("(?i)application/json(;.*)?");
  }

  /**
   * The JSON type when offered, else all of them; null when none is given.
   */
  public String selectHeaderAccept(String[] accepts) {
    // accepts must not be null. An empty array gives null, and the APIs then send no Accept
    // header.
    if (accepts.length == 0) {
      return null;
    }
    for (String accept : accepts) {
      if (isJsonMime(accept)) {
        return accept;
      }
    }
    // For example, ["text/plain", "application/xml"] gives "text/plain,application/xml".
    return StringUtil.join(accepts, ",");
  }

  /**
   * The JSON type when offered (or when none is), else the first one.
   */
  public String selectHeaderContentType(String[] contentTypes) {
    // APIs that list no body types pass an empty array, so they still get application/json.
    if (contentTypes.length == 0) {
      return "application/json";
    }
    for (String contentType : contentTypes) {
      if (isJsonMime(contentType)) {
        return contentType;
      }
    }
    return contentTypes[0];
  }

  /**
   * URL-encodes a path or query value; a space becomes %20.
   */
  public String escapeString(String str) {
    try {
      // URLEncoder turns a space into "+", and the replace changes that to %20. A "+" in the input
      // is already "%2B" at this point, so the replace leaves it alone.
      return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
    } catch (UnsupportedEncodingException e) {
      return str;
    }
  }

  /**
   * Builds the call without running it. The body is sent as JSON (or as a url-encoded form when the
   * Content-Type header says so, from formParams); methods that take no body get none. With a
   * listener, writing the body reports upload progress. authNames are not used: the APIs pass the
   * credentials in their own Authorization header.
   */
  public Call buildCall(String path, String method, List<Pair> queryParams, Object body, Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // headerParams and formParams must not be null; the generated APIs pass empty maps when they
    // have none.
    Request.Builder reqBuilder = new Request.Builder().url(buildUrl(path, queryParams));
    for (Map.Entry<String, String> param : headerParams.entrySet()) {
      reqBuilder.header(param.getKey(), parameterToString(param.getValue()));
    }

    // The lookup uses the exact key "Content-Type", so a header stored with other casing does not
    // choose the body format.
    String contentType = headerParams.get("Content-Type");
    if (contentType == null) {
      contentType = "application/json";
    }

    RequestBody reqBody;
    // For GET and HEAD any body object is dropped.
    if (!HttpMethod.permitsRequestBody(method)) {
      reqBody = null;
    } else if ("application/x-www-form-urlencoded".equals(contentType)) {
      FormEncodingBuilder formBuilder = new FormEncodingBuilder();
      for (Map.Entry<String, Object> param : formParams.entrySet()) {
        formBuilder.add(param.getKey(), parameterToString(param.getValue()));
      }
      reqBody = formBuilder.build();
    } else if (body == null) {
      // OkHttp wants a body for POST and PUT; DELETE goes without one
      reqBody = "DELETE".equals(method) ? null : RequestBody.create(MediaType.parse(contentType), "");
    } else if (isJsonMime(contentType)) {
      // The content type chosen above also becomes the body's media type.
      reqBody = RequestBody.create(MediaType.parse(contentType), json.toJson(body));
    } else {
      // This rejects a body with a content type that is neither JSON nor form before anything is
      // sent.
      throw new ApiException("Content type \"" + contentType + "\" is not supported");
    }

    if (progressRequestListener != null && reqBody != null) {
      // The wrapping comes last, so progress counts the bytes of whichever body was chosen.
      reqBody = new ProgressRequestBody(reqBody, progressRequestListener);
    }
    // This only builds the call. Nothing goes over the network until execute or executeAsync.
    return httpClient.newCall(reqBuilder.method(method, reqBody).build());
  }

  private String buildUrl(String path, List<Pair> queryParams) {
    StringBuilder url = new StringBuilder(basePath).append(path);
    // A path that already holds a query gets its pairs joined with "&".
    String prefix = path.contains("?") ? "&" : "?";
    for (Pair param : queryParams) {
      if (param.getValue() != null) {
        // Pairs with a null value are skipped. For example, path "/app/posts/5/comments" with
        // start=0 and limit=20 gives basePath + "/app/posts/5/comments?start=0&limit=20".
        url.append(prefix).append(escapeString(param.getName())).append("=").append(escapeString(param.getValue()));
        prefix = "&";
      }
    }
    return url.toString();
  }

  /**
   * Runs the call and discards the body of the answer.
   */
  public <T> ApiResponse<T> execute(Call call) throws ApiException {
    // With no return type the data is null, but an error status still throws.
    return execute(call, null);
  }

  /**
   * Runs the call on this thread; the body is deserialised into returnType.
   */
  public <T> ApiResponse<T> execute(Call call, Type returnType) throws ApiException {
    try {
      // This blocks until the answer is read. An I/O failure becomes an ApiException with code 0.
      Response response = call.execute();
      T data = handleResponse(response, returnType);
      return new ApiResponse<T>(response.code(), data);
    } catch (IOException e) {
      throw new ApiException(e);
    }
  }

  public <T> void executeAsync(Call call, ApiCallback<T> callback) {
    executeAsync(call, null, callback);
  }

  /**
   * Queues the call; the callback (may be null: the request is still sent) gets the deserialised
   * body or the ApiException.
   */
  public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
    // Both methods run on OkHttp's dispatcher thread, so any UI work has to be moved elsewhere.
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Request request, IOException e) {
        if (callback != null) {
          // There is no response here, so the status passed is 0.
          callback.onFailure(new ApiException(e), 0);
        }
      }

      @Override
      public void onResponse(Response response) throws IOException {
        T result;
        try {
          result = handleResponse(response, returnType);
        } catch (ApiException e) {
          if (callback != null) {
            // An error status, an unreadable body and a failed deserialisation all arrive here
            // with the real status code.
            callback.onFailure(e, response.code());
          }
          return;
        }
        if (callback != null) {
          callback.onSuccess(result, response.code());
        }
      }
    });
  }

  private <T> T handleResponse(Response response, Type returnType) throws ApiException {
    String respBody;
    try {
      // string() reads the whole body and closes it, so the response cannot be read again later.
      respBody = response.body() == null ? null : response.body().string();
    } catch (IOException e) {
      throw new ApiException(e);
    }
    // The body is read before the status is checked, so the error body can travel in the
    // exception.
    if (!response.isSuccessful()) {
      throw new ApiException(response.message(), response.code(), respBody);
    }
    // An empty body, such as a 204 answer, gives null instead of a Gson error.
    if (returnType == null || respBody == null || respBody.isEmpty()) {
      return null;
    }
    String contentType = response.header("Content-Type");
    // A missing Content-Type is treated as JSON.
    if (contentType == null || isJsonMime(contentType)) {
      try {
        return json.fromJson(respBody, returnType);
      } catch (JsonParseException e) {
        throw new ApiException("Cannot deserialize the response: " + e.getMessage(), response.code(), respBody);
      }
    } else if (returnType.equals(String.class)) {
      return (T) respBody;
    }
    throw new ApiException("Content type \"" + contentType + "\" is not supported for type: " + returnType, response.code(), respBody);
  }
}
