package highlight

// The highlighted part of a paragraph or title: the spoken sentence's character range
// (com.galsatra.easyjapanese.model.newsdetail.Sentence.range; last is the exclusive end).
typealias HighlightRange = IntRange
