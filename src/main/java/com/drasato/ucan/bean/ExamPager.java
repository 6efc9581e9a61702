/*
 * Holds one paged exam response as a tree of plain holders with no logic of their own. The outer
 * object carries a status code, an error text, two counts and one data node. The data node carries
 * a paper summary, an exam id and a list of parts. Each part carries a list of paper questions,
 * and each of those wraps one question with its difficulty, answer and options. Every setter
 * stores exactly what it is given and every getter returns it, so the tree is only as consistent
 * as the code that fills it.
 */
package com.drasato.ucan.bean;

import java.util.List;

public class ExamPager {

    /**
     * Status code as an int, 0 until set; nothing here maps its values to meanings or checks it
     * against Error.
     */
    private int State;
    /**
     * Error text, null until set; it is kept apart from State, so callers must read both.
     */
    private String Error;
    /**
     * DataCount and TotalCount are independent ints that read 0 if never set; nothing here ties
     * either one to the size of any list under Data.
     */
    private int DataCount;
    private int TotalCount;

    /**
     * Single data node, null until setData is called, so getData().getList() on an unfilled pager
     * throws NullPointerException.
     */
    private DataEntity Data;

    /**
     * The parameter has the same capitalized name as the field and shadows it, so the this
     * qualifier is what makes the assignment reach the field. Without it the parameter would be
     * assigned to itself and State would stay 0. The other setters of this class follow the same
     * pattern.
     */
    public void setState(int State) {
        this.State = State;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setDataCount(int DataCount) {
        this.DataCount = DataCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public int getState() {
        return State;
    }

    public String getError() {
        return Error;
    }

    public int getDataCount() {
        return DataCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    /**
     * Returns the stored node itself, not a copy, so changes made through it are seen by every
     * other holder of this pager.
     */
    public DataEntity getData() {
        return Data;
    }

    /**
     * Static nested, so it can be created without an ExamPager instance; the same holds for every
     * nested holder below.
     */
    public static class DataEntity {

        /**
         * Paper summary: a name, a total question count as text, and the per-part composition.
         */
        private PaperEntity paper;
        /**
         * Exam identifier kept as text; nothing here checks it against the paper_id values inside
         * the parts.
         */
        private String exam_id;

        /**
         * One entry per part of the paper, each with its own questions, in whatever order the list
         * was given.
         */
        private List<ListEntity> list;

        public void setPaper(PaperEntity paper) {
            this.paper = paper;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        /**
         * Keeps the caller's list reference, so adding to or clearing that list later changes what
         * getList returns.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public PaperEntity getPaper() {
            return paper;
        }

        public String getExam_id() {
            return exam_id;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Describes the makeup of the paper without the questions themselves; question content
         * lives only under the ListEntity branch.
         */
        public static class PaperEntity {
            private String name;
            /**
             * Question count kept as a String, so callers must parse it before doing arithmetic; a
             * non-numeric or null value only shows up at that caller.
             */
            private String question_num;

            /**
             * Composition entries, each naming a part, its question type and its count; no code
             * here checks that their counts add up to question_num above.
             */
            private List<ListCompositionEntity> list_composition;

            public void setName(String name) {
                this.name = name;
            }

            public void setQuestion_num(String question_num) {
                this.question_num = question_num;
            }

            public void setList_composition(List<ListCompositionEntity> list_composition) {
                this.list_composition = list_composition;
            }

            public String getName() {
                return name;
            }

            public String getQuestion_num() {
                return question_num;
            }

            public List<ListCompositionEntity> getList_composition() {
                return list_composition;
            }

            /**
             * Part descriptor that shares question_type, question_num and part_name with
             * ListEntity, but nothing here links a composition entry to its matching part.
             */
            public static class ListCompositionEntity {
                private String question_type;
                private String question_num;
                private String part_name;

                public void setQuestion_type(String question_type) {
                    this.question_type = question_type;
                }

                public void setQuestion_num(String question_num) {
                    this.question_num = question_num;
                }

                public void setPart_name(String part_name) {
                    this.part_name = part_name;
                }

                public String getQuestion_type() {
                    return question_type;
                }

                public String getQuestion_num() {
                    return question_num;
                }

                public String getPart_name() {
                    return part_name;
                }
            }
        }

        /**
         * One part of the paper together with its questions; the three descriptor fields it shares
         * with ListCompositionEntity are stored separately and can disagree.
         */
        public static class ListEntity {
            private String id;
            private String paper_id;
            private String question_type;
            /**
             * Score is text like the counts, so summing part scores means parsing each value
             * first.
             */
            private String score;
            private String question_num;
            private String part_name;
            private String questionTypeName;
            /**
             * questionIds and questIds are two separate strings; each setter below writes only its
             * own field, and neither one is derived from paperQuestions.
             */
            private String questionIds;
            private String questIds;

            /**
             * The questions of this part; null until set, so check for null before iterating.
             */
            private List<PaperQuestionsEntity> paperQuestions;

            public void setId(String id) {
                this.id = id;
            }

            public void setPaper_id(String paper_id) {
                this.paper_id = paper_id;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setQuestion_num(String question_num) {
                this.question_num = question_num;
            }

            public void setPart_name(String part_name) {
                this.part_name = part_name;
            }

            public void setQuestionTypeName(String questionTypeName) {
                this.questionTypeName = questionTypeName;
            }

            public void setQuestionIds(String questionIds) {
                this.questionIds = questionIds;
            }

            public void setQuestIds(String questIds) {
                this.questIds = questIds;
            }

            /**
             * Stores the given list reference as is.
             */
            public void setPaperQuestions(List<PaperQuestionsEntity> paperQuestions) {
                this.paperQuestions = paperQuestions;
            }

            public String getId() {
                return id;
            }

            public String getPaper_id() {
                return paper_id;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public String getScore() {
                return score;
            }

            public String getQuestion_num() {
                return question_num;
            }

            public String getPart_name() {
                return part_name;
            }

            public String getQuestionTypeName() {
                return questionTypeName;
            }

            public String getQuestionIds() {
                return questionIds;
            }

            public String getQuestIds() {
                return questIds;
            }

            public List<PaperQuestionsEntity> getPaperQuestions() {
                return paperQuestions;
            }

            /**
             * Links one question to a paper and part. question_id, paper_id and composition_id are
             * plain strings, and nothing checks that they match the id or paper_id of the
             * enclosing part.
             */
            public static class PaperQuestionsEntity {
                private String id;
                private String question_id;
                private String paper_id;
                private String composition_id;
                private String question_type;
                /**
                 * Position as text: sorting by it as a String compares character by character, so
                 * "10" sorts before "2" unless the caller parses both to numbers first.
                 */
                private String order_num;
                /**
                 * Per-question score, also text, independent of the score field on the part.
                 */
                private String score;
                private String user_id;
                private String enter_time;
                private String belong_to;

                /**
                 * The question body, null until set; its own id need not equal question_id above,
                 * since nothing here compares them.
                 */
                private QuestionEntity question;

                public void setId(String id) {
                    this.id = id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
                }

                public void setPaper_id(String paper_id) {
                    this.paper_id = paper_id;
                }

                public void setComposition_id(String composition_id) {
                    this.composition_id = composition_id;
                }

                public void setQuestion_type(String question_type) {
                    this.question_type = question_type;
                }

                public void setOrder_num(String order_num) {
                    this.order_num = order_num;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public void setEnter_time(String enter_time) {
                    this.enter_time = enter_time;
                }

                public void setBelong_to(String belong_to) {
                    this.belong_to = belong_to;
                }

                public void setQuestion(QuestionEntity question) {
                    this.question = question;
                }

                public String getId() {
                    return id;
                }

                public String getQuestion_id() {
                    return question_id;
                }

                public String getPaper_id() {
                    return paper_id;
                }

                public String getComposition_id() {
                    return composition_id;
                }

                public String getQuestion_type() {
                    return question_type;
                }

                public String getOrder_num() {
                    return order_num;
                }

                public String getScore() {
                    return score;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getEnter_time() {
                    return enter_time;
                }

                public String getBelong_to() {
                    return belong_to;
                }

                public QuestionEntity getQuestion() {
                    return question;
                }

                /**
                 * Full content of one question: text, type, user fields, difficulty, answer and
                 * choices.
                 */
                public static class QuestionEntity {
                    private String id;
                    private String question_type;
                    /**
                     * Question text stored as given, with no trimming or escaping here.
                     */
                    private String subject_content;
                    private String user_id;
                    private String enter_time;
                    private String user_name;

                    private DifficultyEntity difficulty;
                    /**
                     * Typed as Object, so it holds whatever was assigned, whether a map, list,
                     * string or null; callers must check its runtime type before casting.
                     */
                    private Object questions;

                    /**
                     * Answer and analysis; null when none was set.
                     */
                    private AnswerEntity answer;

                    /**
                     * Choice list, null until set; entries keep the order the caller gave, and
                     * option_rank is carried on each entry rather than enforced here.
                     */
                    private List<OptionsEntity> options;

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setQuestion_type(String question_type) {
                        this.question_type = question_type;
                    }

                    public void setSubject_content(String subject_content) {
                        this.subject_content = subject_content;
                    }

                    public void setUser_id(String user_id) {
                        this.user_id = user_id;
                    }

                    public void setEnter_time(String enter_time) {
                        this.enter_time = enter_time;
                    }

                    public void setUser_name(String user_name) {
                        this.user_name = user_name;
                    }

                    public void setDifficulty(DifficultyEntity difficulty) {
                        this.difficulty = difficulty;
                    }

                    public void setQuestions(Object questions) {
                        this.questions = questions;
                    }

                    public void setAnswer(AnswerEntity answer) {
                        this.answer = answer;
                    }

                    public void setOptions(List<OptionsEntity> options) {
                        this.options = options;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getQuestion_type() {
                        return question_type;
                    }

                    public String getSubject_content() {
                        return subject_content;
                    }

                    public String getUser_id() {
                        return user_id;
                    }

                    public String getEnter_time() {
                        return enter_time;
                    }

                    public String getUser_name() {
                        return user_name;
                    }

                    public DifficultyEntity getDifficulty() {
                        return difficulty;
                    }

                    public Object getQuestions() {
                        return questions;
                    }

                    public AnswerEntity getAnswer() {
                        return answer;
                    }

                    public List<OptionsEntity> getOptions() {
                        return options;
                    }

                    /**
                     * Record describing a difficulty level with a code, a name, a short
                     * description and a parent id.
                     */
                    public static class DifficultyEntity {
                        private String id;
                        private String key_code;
                        private String key_name;
                        private String key_short_desc;
                        private String parent_id;
                        /**
                         * order_num and update_time are typed as Object, unlike the String fields
                         * around them, so their runtime type depends entirely on what was
                         * assigned.
                         */
                        private Object order_num;
                        /**
                         * Display flag kept as text; nothing here reads it as a boolean.
                         */
                        private String display_flag;
                        private String enter_time;
                        private Object update_time;
                        private String data_type;

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setKey_code(String key_code) {
                            this.key_code = key_code;
                        }

                        public void setKey_name(String key_name) {
                            this.key_name = key_name;
                        }

                        public void setKey_short_desc(String key_short_desc) {
                            this.key_short_desc = key_short_desc;
                        }

                        public void setParent_id(String parent_id) {
                            this.parent_id = parent_id;
                        }

                        public void setOrder_num(Object order_num) {
                            this.order_num = order_num;
                        }

                        public void setDisplay_flag(String display_flag) {
                            this.display_flag = display_flag;
                        }

                        public void setEnter_time(String enter_time) {
                            this.enter_time = enter_time;
                        }

                        public void setUpdate_time(Object update_time) {
                            this.update_time = update_time;
                        }

                        public void setData_type(String data_type) {
                            this.data_type = data_type;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getKey_code() {
                            return key_code;
                        }

                        public String getKey_name() {
                            return key_name;
                        }

                        public String getKey_short_desc() {
                            return key_short_desc;
                        }

                        public String getParent_id() {
                            return parent_id;
                        }

                        public Object getOrder_num() {
                            return order_num;
                        }

                        public String getDisplay_flag() {
                            return display_flag;
                        }

                        public String getEnter_time() {
                            return enter_time;
                        }

                        public Object getUpdate_time() {
                            return update_time;
                        }

                        public String getData_type() {
                            return data_type;
                        }
                    }

                    /**
                     * Answer text and its analysis for one question; question_id is stored
                     * separately from the id of the owning QuestionEntity.
                     */
                    public static class AnswerEntity {
                        private String id;
                        private String answer;
                        private String analysis;
                        private String question_id;

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setAnswer(String answer) {
                            this.answer = answer;
                        }

                        public void setAnalysis(String analysis) {
                            this.analysis = analysis;
                        }

                        public void setQuestion_id(String question_id) {
                            this.question_id = question_id;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getAnswer() {
                            return answer;
                        }

                        public String getAnalysis() {
                            return analysis;
                        }

                        public String getQuestion_id() {
                            return question_id;
                        }
                    }

                    /**
                     * One choice of a question; option_rank is text, so ordering by it uses string
                     * comparison unless it is parsed.
                     */
                    public static class OptionsEntity {
                        private String id;
                        private String option_rank;
                        private String option_desc;
                        private String question_id;
                        private String user_id;
                        /**
                         * Like every enter_time field in this tree, an unparsed string.
                         */
                        private String enter_time;

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setOption_rank(String option_rank) {
                            this.option_rank = option_rank;
                        }

                        public void setOption_desc(String option_desc) {
                            this.option_desc = option_desc;
                        }

                        public void setQuestion_id(String question_id) {
                            this.question_id = question_id;
                        }

                        public void setUser_id(String user_id) {
                            this.user_id = user_id;
                        }

                        public void setEnter_time(String enter_time) {
                            this.enter_time = enter_time;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getOption_rank() {
                            return option_rank;
                        }

                        public String getOption_desc() {
                            return option_desc;
                        }

                        public String getQuestion_id() {
                            return question_id;
                        }

                        public String getUser_id() {
                            return user_id;
                        }

                        public String getEnter_time() {
                            return enter_time;
                        }
                    }
                }
            }
        }
    }
}
