/*
 * Extends fastjson's ParserConfig so that fields declared as List or ArrayList of EPGData accept a
 * JSON object where an array is expected. fastjson consults createFieldDeserializer for each bean
 * field, and it swaps in EpgListFieldDeserializer only for those fields. Every other field gets
 * the default fastjson handling. The static instance is the one to pass to fastjson parse calls
 * that need this behaviour.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.util.Log;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ArrayListTypeFieldDeserializer;
import com.alibaba.fastjson.parser.deserializer.FieldDeserializer;
import com.alibaba.fastjson.util.FieldInfo;
import com.alibaba.fastjson.util.JavaBeanInfo;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EpgListParserConfig extends ParserConfig {

    private static EpgListParserConfig instance = new EpgListParserConfig();

    public static EpgListParserConfig getInstance() {
        return instance;
    }

    @Override
    public FieldDeserializer createFieldDeserializer(ParserConfig mapping, JavaBeanInfo beanInfo, FieldInfo fieldInfo) {
        Log.d("EmptyArrayServerBug","createFieldDeserializer: ");
        Class<?> fieldClass = fieldInfo.fieldClass;

        // 判断字段是否为 List<EPGData> 类型
        if (fieldClass == List.class || fieldClass == ArrayList.class) {
            // Reads the field's declared generic arguments, so List<EPGData> matches while
            // List<Object> falls through to the default.
            Type[] genericTypes = ((ParameterizedType) fieldInfo.field.getGenericType()).getActualTypeArguments();

            for (Type genericType : genericTypes) {
                if (genericType == EPGData.class) {
                    // 使用自定义反序列化器
                    Log.d("EmptyArrayServerBug","createFieldDeserializer: custom deserializer for List<EPGData>");
                    return new EpgListFieldDeserializer(this, beanInfo.clazz, fieldInfo);
                }
            }
        }

        return super.createFieldDeserializer(mapping, beanInfo, fieldInfo);
    }

    public static class EpgListFieldDeserializer extends ArrayListTypeFieldDeserializer {

        public EpgListFieldDeserializer(ParserConfig mapping, Class<?> clazz, FieldInfo fieldInfo) {
            super(mapping, clazz, fieldInfo);
        }

        @Override
        public void parseField(DefaultJSONParser parser, Object object, Type objectType, Map<String, Object> fieldValues) {
            // 列表字段为对象 {} 时跳过，并置为 null
            if (parser.lexer.token() == JSONToken.LBRACE) {
                // For an empty object, the first call moves from '{' to '}' and the second moves
                // past '}' to the following token, expecting a comma, so parsing resumes at the
                // next field. For example, "list":{},"id":1 leaves list null and goes on to id.
                parser.lexer.nextToken();
                parser.lexer.nextToken(JSONToken.COMMA);

                setValue(object, (List) null);
            } else {
                super.parseField(parser, object, objectType, fieldValues);
            }
        }
    }
}
